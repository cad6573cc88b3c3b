// Stand-in for the game engine (stubs/): stored settings, read from properties that the host
// loads from a file (the stand-in for the platform's settings store).
package com.badlogic.gdx;

import java.util.Properties;

public class Preferences {
    private final Properties values;

    public Preferences(Properties values) {
        this.values = values;
    }

    public String a(String key, String defaultValue) {
        return values.getProperty(key, defaultValue);
    }

    /** Decimal or 0x hexadecimal; colours such as 0xFF0CB8C3 wrap to their int value. */
    public int a(String key, int defaultValue) {
        String value = values.getProperty(key);
        return value == null ? defaultValue : (int) Long.decode(value.trim()).longValue();
    }

    public boolean a(String key, boolean defaultValue) {
        String value = values.getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}
