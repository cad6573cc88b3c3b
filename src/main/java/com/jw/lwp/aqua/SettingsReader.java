package com.jw.lwp.aqua;

import com.badlogic.gdx.Preferences;

import java.util.HashMap;

/**
 * Reads one setting: with usePreset the value in dmap (the preset's or the default), else the
 * stored preference, with dmap's value as its default.
 */
public final class SettingsReader {
    public static boolean getBoolean(String key, Preferences prefs, HashMap<String, Object> dmap, boolean usePreset) {
        final boolean value = (Boolean) dmap.get(key);
        return usePreset ? value : prefs.a(key, value);
    }

    public static String getString(String key, Preferences prefs, HashMap<String, Object> dmap, boolean usePreset) {
        final String value = (String) dmap.get(key);
        return usePreset ? value : prefs.a(key, value);
    }

    public static int getInt(String key, Preferences prefs, HashMap<String, Object> dmap, boolean usePreset) {
        final int value = (Integer) dmap.get(key);
        return usePreset ? value : prefs.a(key, value);
    }
}
