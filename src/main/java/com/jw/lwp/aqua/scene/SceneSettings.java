/*
 * Turns a Preferences store into a fixed set of scene values, all read once in the constructor. It
 * parses the scene index first, fills a map of default values keyed by preference name, and lets
 * that index overwrite a preset group of those defaults. It then reads every setting through
 * SettingsReader, passing the map along. Background, water, environment and fish each have a
 * use-custom flag read first, and the negation of that flag is passed when reading the rest of its
 * group. Switches turn index strings into concrete floats, percentages become fractions and ints
 * become Colors; the two path getters build asset names from the stored indices.
 */
package com.jw.lwp.aqua.scene;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.jw.lwp.aqua.SettingsReader;

import java.util.HashMap;

public final class SceneSettings {
    public final int envMapIndex;
    /**
     * Between 0 and 9 inclusive once the constructor returns: other values make it throw, and
     * negatives become 0.
     */
    public final int sceneIndex;
    public final boolean useCustomBackground;
    public final int backgroundIndex;
    public final boolean useCustomBackgroundImage;
    /**
     * Its entry in dmap is null, and no preset changes it.
     */
    public final String customBackgroundPath;
    public final boolean useCustomWater;
    public final Color waterColor;
    public final float waterClarity;
    public final float waterTurbulence;
    public final float waterSpeed;
    public final float waterDamping;
    public final boolean waterReflections;
    public final boolean useCustomEnv;
    public final Color envColor;
    public final boolean envReflections;
    public final float envReflectionStrength;
    public final boolean useCustomFish;
    public final int fishPopulation;
    public final Color fishScalesColor;
    public final Color fishFinsColor;
    public final boolean fishShadows;
    public final int fishModelIndex;
    public final float fishSize;
    public final float framerate;
    // No preference sets it; Fish.animate scales its turning by it.
    public final float fishAgility = 1f;

    /**
     * Builds the name from the index with no upper-bound check, so index 4 gives
     * "data/images/env_4.etc1"; whether that asset exists is not checked here.
     */
    public String getEnvPath() {
        return "data/images/env_" + Integer.toString(envMapIndex) + ".etc1";
    }

    /**
     * Integer.parseInt throws NumberFormatException for text that is not a whole number, null
     * included. Negatives are floored, so "-3" gives 0, while "12" stays 12.
     */
    private static int parseIndex(String value) {
        int i = Integer.parseInt(value);
        if (i < 0) i = 0;
        return i;
    }

    /**
     * Writes into and returns the Color it is given, so each caller passes a fresh instance. c.a
     * is set to 1.0f after Color.a runs, replacing whatever that call left there.
     */
    private static Color toColor(int rgb, Color c) {
        Color.a(c, rgb);
        c.a = 1.0f;
        return c;
    }

    /**
     * Follows the getEnvPath pattern with the "bg_" prefix: backgroundIndex 3 gives
     * "data/images/bg_3.etc1".
     */
    public String getBackgroundPath() {
        return "data/images/bg_" + Integer.toString(backgroundIndex) + ".etc1";
    }

    public SceneSettings(Preferences prefs) {
        // Parsed before the defaults are built, because the switch below picks the preset from it;
        // a stored "-1" lands on preset 0.
        sceneIndex = parseIndex(prefs.a("sceneIndexString", "0"));
        // Fallback values keyed by the same names read later. Each non-null value has the type of
        // the reader used for it: Boolean for getBoolean, Integer for getInt and String for
        // getString. The two fish color keys carry no type suffix but are read with getInt.
        HashMap<String, Object> dmap = new HashMap<String, Object>();
        dmap.put("bgUseCustomBoolean", false); // This is the default value for custom background option
        dmap.put("bgIndexString", "3"); // This is the default value for background index
        dmap.put("bgUseCustomImageBoolean", false); // This is the default value for custom background image option
        dmap.put("bgCustomPathString", null); // This is the default value for custom background image path
        dmap.put("waterUseCustomBoolean", false); // This is the default value for custom water option
        dmap.put("waterColorInt", 0xFF0CB8C3); // This is the default value for water color
        dmap.put("waterClarityPercentInt", 20); // This is the default value for water clarity parameter
        dmap.put("waterTurbulencePercentInt", 20); // This is the default value for water turbulence parameter
        dmap.put("waterSpeedIndexString", "1"); // This is the default value for water speed index
        dmap.put("waterDampingIndexString", "1"); // This is the default value for water damping index
        dmap.put("waterReflectionsBoolean", true); // This is the default value for water reflections option
        dmap.put("envUseCustomBoolean", false); // This is the default value for custom environment option
        dmap.put("envColorInt", 0xFFFFFFFF); // This is the default value for environment color
        dmap.put("envReflectionsBoolean", true); // This is the default value for environment reflections option
        dmap.put("envMapIndexString", "0"); // This is the default value for environment map selection
        dmap.put("envReflectionsPercentInt", 80); // This is the default value for world reflective strength (by percentage)
        dmap.put("fishUseCustomBoolean", false); // This is the default value for custom fish configuration option
        dmap.put("fishPopulationInt", 80); // This is the default value for fish population
        dmap.put("fishScalesColor", 0xFFE09E00); // This is the default value for fish scales color
        dmap.put("fishFinsColor", 0xFFFF0000); // This is the default value for fish fins color
        dmap.put("fishShadowsBoolean", true); // This is the default value for showing or hiding fish shadow
        dmap.put("fishModelIndexString", "0"); // This is the default value for the model index
        dmap.put("fishSizeIndexString", "2"); // This is the default value for the size index
        // Stored as the String "1" and read with getString, despite the Int suffix in its key.
        dmap.put("powerFramerateIndexInt", "1"); // This is the default value for the framerate
        // Presets 1 to 9 each overwrite the same fourteen keys: background index; water color,
        // clarity, turbulence, speed and damping; environment color, map and reflection percent;
        // fish population, colors, shadows and size. The use-custom flags, custom path, both
        // reflection booleans, fish model index and framerate keep the defaults above for every
        // preset.
        switch (sceneIndex) {
            // Preset 0 is the defaults exactly as written above.
            case 0: {
                // KEEP DEFAULT
            }
            break;
            case 1: {
                dmap.put("bgIndexString", "0");
                dmap.put("waterColorInt", 0xFF9EF7D6);
                dmap.put("waterClarityPercentInt", 80);
                dmap.put("waterTurbulencePercentInt", 40);
                dmap.put("waterSpeedIndexString", "1");
                dmap.put("waterDampingIndexString", "1");
                dmap.put("envColorInt", 0xFFFFFFFF);
                dmap.put("envMapIndexString", "4");
                dmap.put("envReflectionsPercentInt", 100);
                dmap.put("fishPopulationInt", 80);
                dmap.put("fishScalesColor", 0xFFFFD647);
                dmap.put("fishFinsColor", 0xFFFF5723);
                dmap.put("fishShadowsBoolean", true);
                dmap.put("fishSizeIndexString", "1");
            }
            break;
            case 2: {
                dmap.put("bgIndexString", "1");
                dmap.put("waterColorInt", 0xFF9FBC39);
                dmap.put("waterClarityPercentInt", 15);
                dmap.put("waterTurbulencePercentInt", 20);
                dmap.put("waterSpeedIndexString", "1");
                dmap.put("waterDampingIndexString", "1");
                dmap.put("envColorInt", 0xFFFFFFFF);
                dmap.put("envMapIndexString", "7");
                dmap.put("envReflectionsPercentInt", 100);
                dmap.put("fishPopulationInt", 80);
                dmap.put("fishScalesColor", 0xFF4D6225);
                dmap.put("fishFinsColor", 0xFFDC4123);
                dmap.put("fishShadowsBoolean", true);
                dmap.put("fishSizeIndexString", "2");
            }
            break;
            case 3: {
                dmap.put("bgIndexString", "3");
                dmap.put("waterColorInt", 0xFFA8B382);
                dmap.put("waterClarityPercentInt", 90);
                dmap.put("waterTurbulencePercentInt", 60);
                dmap.put("waterSpeedIndexString", "1");
                dmap.put("waterDampingIndexString", "1");
                dmap.put("envColorInt", 0xFFDDDDDD);
                dmap.put("envMapIndexString", "3");
                dmap.put("envReflectionsPercentInt", 70);
                dmap.put("fishPopulationInt", 80);
                dmap.put("fishScalesColor", 0xFF2C1A04);
                dmap.put("fishFinsColor", 0xFF804500);
                dmap.put("fishShadowsBoolean", true);
                dmap.put("fishSizeIndexString", "1");
            }
            break;
            case 4: {
                dmap.put("bgIndexString", "4");
                dmap.put("waterColorInt", 0xFFC6A770);
                dmap.put("waterClarityPercentInt", 0);
                dmap.put("waterTurbulencePercentInt", 20);
                dmap.put("waterSpeedIndexString", "1");
                dmap.put("waterDampingIndexString", "1");
                dmap.put("envColorInt", 0xFFFFFFFF);
                dmap.put("envMapIndexString", "1");
                dmap.put("envReflectionsPercentInt", 90);
                dmap.put("fishPopulationInt", 80);
                dmap.put("fishScalesColor", 0xFF2C1A04);
                dmap.put("fishFinsColor", 0xFF804500);
                dmap.put("fishShadowsBoolean", true);
                dmap.put("fishSizeIndexString", "2");
            }
            break;
            case 5: {
                dmap.put("bgIndexString", "2");
                dmap.put("waterColorInt", 0xFF569245);
                dmap.put("waterClarityPercentInt", 0);
                dmap.put("waterTurbulencePercentInt", 10);
                dmap.put("waterSpeedIndexString", "1");
                dmap.put("waterDampingIndexString", "1");
                dmap.put("envColorInt", 0xFFFFFFFF);
                dmap.put("envMapIndexString", "5");
                dmap.put("envReflectionsPercentInt", 50);
                dmap.put("fishPopulationInt", 80);
                dmap.put("fishScalesColor", 0xFF595C06);
                dmap.put("fishFinsColor", 0xFF7F8306);
                dmap.put("fishShadowsBoolean", true);
                dmap.put("fishSizeIndexString", "2");
            }
            break;
            case 6: {
                dmap.put("bgIndexString", "6");
                dmap.put("waterColorInt", 0xFF0FB2DB);
                dmap.put("waterClarityPercentInt", 50);
                dmap.put("waterTurbulencePercentInt", 20);
                dmap.put("waterSpeedIndexString", "1");
                dmap.put("waterDampingIndexString", "1");
                dmap.put("envColorInt", 0xFFFFFFFF);
                dmap.put("envMapIndexString", "6");
                dmap.put("envReflectionsPercentInt", 50);
                dmap.put("fishPopulationInt", 80);
                dmap.put("fishScalesColor", 0xFFFFFF44);
                dmap.put("fishFinsColor", 0xFF0BEBFF);
                dmap.put("fishShadowsBoolean", false);
                dmap.put("fishSizeIndexString", "2");
            }
            break;
            case 7: {
                dmap.put("bgIndexString", "2");
                dmap.put("waterColorInt", 0xFF000000);
                dmap.put("waterClarityPercentInt", 40);
                dmap.put("waterTurbulencePercentInt", 10);
                dmap.put("waterSpeedIndexString", "1");
                dmap.put("waterDampingIndexString", "1");
                dmap.put("envColorInt", 0xFFDDDDDD);
                dmap.put("envMapIndexString", "8");
                dmap.put("envReflectionsPercentInt", 50);
                dmap.put("fishPopulationInt", 80);
                dmap.put("fishScalesColor", 0xFF6CFF00);
                dmap.put("fishFinsColor", 0xFF439D8F);
                dmap.put("fishShadowsBoolean", true);
                dmap.put("fishSizeIndexString", "1");
            }
            break;
            case 8: {
                dmap.put("bgIndexString", "8");
                dmap.put("waterColorInt", 0xFF00FFFF);
                dmap.put("waterClarityPercentInt", 30);
                dmap.put("waterTurbulencePercentInt", 20);
                dmap.put("waterSpeedIndexString", "1");
                dmap.put("waterDampingIndexString", "1");
                dmap.put("envColorInt", 0xFFFF5599);
                dmap.put("envMapIndexString", "9");
                dmap.put("envReflectionsPercentInt", 70);
                dmap.put("fishPopulationInt", 80);
                dmap.put("fishScalesColor", 0xFFBBBBFF);
                dmap.put("fishFinsColor", 0xFF5555FF);
                dmap.put("fishShadowsBoolean", true);
                dmap.put("fishSizeIndexString", "2");
            }
            break;
            case 9: {
                dmap.put("bgIndexString", "7");
                dmap.put("waterColorInt", 0xFFFFEEDD);
                dmap.put("waterClarityPercentInt", 85);
                dmap.put("waterTurbulencePercentInt", 50);
                dmap.put("waterSpeedIndexString", "1");
                dmap.put("waterDampingIndexString", "1");
                dmap.put("envColorInt", 0xFFFFFFFF);
                dmap.put("envMapIndexString", "6");
                dmap.put("envReflectionsPercentInt", 0);
                dmap.put("fishPopulationInt", 80);
                dmap.put("fishScalesColor", 0xFFFF1400);
                dmap.put("fishFinsColor", 0xFF2222FF);
                dmap.put("fishShadowsBoolean", true);
                dmap.put("fishSizeIndexString", "2");
            }
            break;
            // Reached only for indices above 9, since parseIndex has already turned negatives into
            // 0. sneakyThrow lets a checked Exception leave the constructor without a throws
            // clause, so no object is built and callers get that Exception.
            default:
                throw SceneSettings.<RuntimeException>sneakyThrow(new Exception("unexpected scene index = " + sceneIndex));
        }
        // The four use-custom flags are read with false as the last argument, unlike the other
        // settings in their groups.
        useCustomBackground = SettingsReader.getBoolean("bgUseCustomBoolean", prefs, dmap, false);
        // Passed for every remaining background setting; water, environment and fish repeat the
        // pattern with their own flags.
        final boolean usePreset = !useCustomBackground;
        backgroundIndex = parseIndex(SettingsReader.getString("bgIndexString", prefs, dmap, usePreset));
        useCustomBackgroundImage = SettingsReader.getBoolean("bgUseCustomImageBoolean", prefs, dmap, usePreset);
        customBackgroundPath = SettingsReader.getString("bgCustomPathString", prefs, dmap, usePreset);
        useCustomWater = SettingsReader.getBoolean("waterUseCustomBoolean", prefs, dmap, false);
        final boolean waterUsePreset = !useCustomWater;
        waterColor = toColor(SettingsReader.getInt("waterColorInt", prefs, dmap, waterUsePreset), new Color());
        // Percent ints become fractions before MathUtils.a receives them with 0 and 1: a stored 20
        // gives 0.2f and 85 gives 0.85f. Turbulence and reflection strength are handled the same
        // way.
        waterClarity = MathUtils.a(SettingsReader.getInt("waterClarityPercentInt", prefs, dmap, waterUsePreset) / 100f, 0, 1);
        waterTurbulence = MathUtils.a(SettingsReader.getInt("waterTurbulencePercentInt", prefs, dmap, waterUsePreset) / 100f, 0, 1);
        final int speedIndex = parseIndex(SettingsReader.getString("waterSpeedIndexString", prefs, dmap, waterUsePreset));
        {
            float value;
            // default sits between case 0 and case 2 but only catches indices with no case of
            // their own. So the default string "1" and any value above 3, such as "7", both give
            // 35.
            switch (speedIndex) {
                case 0: {
                    value = 25;
                }
                break;
                default: {
                    value = 35;
                }
                break;
                case 2: {
                    value = 45;
                }
                break;
                case 3: {
                    value = 60;
                }
                break;
            }
            waterSpeed = value;
        }
        final int dampingIndex = parseIndex(SettingsReader.getString("waterDampingIndexString", prefs, dmap, waterUsePreset));
        {
            float value;
            // As with speed, default catches 1 and every index above 2, giving 0.975f; 0 gives
            // 0.988f and 2 gives 0.9f.
            switch (dampingIndex) {
                case 0: {
                    value = 0.988f;
                }
                break;
                default: {
                    value = 0.975f;
                }
                break;
                case 2: {
                    value = 0.9f;
                }
                break;
            }
            waterDamping = value;
        }
        waterReflections = SettingsReader.getBoolean("waterReflectionsBoolean", prefs, dmap, waterUsePreset);
        useCustomEnv = SettingsReader.getBoolean("envUseCustomBoolean", prefs, dmap, false);
        final boolean envUsePreset = !useCustomEnv;
        envColor = toColor(SettingsReader.getInt("envColorInt", prefs, dmap, envUsePreset), new Color());
        envReflections = SettingsReader.getBoolean("envReflectionsBoolean", prefs, dmap, envUsePreset);
        envMapIndex = parseIndex(SettingsReader.getString("envMapIndexString", prefs, dmap, envUsePreset));
        envReflectionStrength = MathUtils.a(SettingsReader.getInt("envReflectionsPercentInt", prefs, dmap, envUsePreset) / 100f, 0, 1);
        useCustomFish = SettingsReader.getBoolean("fishUseCustomBoolean", prefs, dmap, false);
        final boolean fishUsePreset = !useCustomFish;
        // Kept exactly as read, with no flooring or bounds, unlike the index settings.
        fishPopulation = SettingsReader.getInt("fishPopulationInt", prefs, dmap, fishUsePreset);
        fishScalesColor = toColor(SettingsReader.getInt("fishScalesColor", prefs, dmap, fishUsePreset), new Color());
        fishFinsColor = toColor(SettingsReader.getInt("fishFinsColor", prefs, dmap, fishUsePreset), new Color());
        fishShadows = SettingsReader.getBoolean("fishShadowsBoolean", prefs, dmap, fishUsePreset);
        // Floored at 0 but otherwise unchecked here; no preset changes it, so it keeps the "0"
        // default unless it is stored.
        fishModelIndex = parseIndex(SettingsReader.getString("fishModelIndexString", prefs, dmap, fishUsePreset));
        final int sizeIndex = parseIndex(SettingsReader.getString("fishSizeIndexString", prefs, dmap, fishUsePreset));
        {
            float value;
            // default shares case 2's block, so 2 and any unlisted index such as 5 give 1; 0, 1
            // and 3 give 0.5, 0.8 and 1.3.
            switch (sizeIndex) {
                case 0: {
                    value = 0.5f;
                }
                break;
                case 1: {
                    value = 0.8f;
                }
                break;
                default:
                case 2: {
                    value = 1;
                }
                break;
                case 3: {
                    value = 1.3f;
                }
                break;
            }
            fishSize = value;
        }
        // Read with false whatever any use-custom flag holds, so framerate sits outside the four
        // groups.
        final int framerateIndex = parseIndex(SettingsReader.getString("powerFramerateIndexInt", prefs, dmap, false));
        {
            float value;
            // default falls into case 1, so 1 and any index above 2 give 40, while 0 gives 25 and
            // 2 gives 60.
            switch (framerateIndex) {
                case 0: {
                    value = 25;
                }
                break;
                default:
                case 1: {
                    value = 40;
                }
                break;
                case 2: {
                    value = 60;
                }
                break;
            }
            this.framerate = value;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the Throwable passes through unchanged. The
        // RuntimeException return type only lets callers write throw before the call; nothing is
        // ever returned.
        throw (T) thrown;
    }

}
