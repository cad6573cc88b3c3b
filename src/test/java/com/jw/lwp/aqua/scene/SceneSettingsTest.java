/*
 * Checks how SceneSettings turns stored strings into scene values. A preset scene fixes each
 * group's values unless that group's use-custom flag is stored true. Index settings map to speeds,
 * dampings, fish sizes and frame rates, and scene indexes are clamped below zero and rejected
 * above nine. The background texture comes from the preset, from a custom picture file, or from
 * the assets' fallback when the file can't be read, and disposing the game disposes it.
 */
package com.jw.lwp.aqua.scene;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.jw.lwp.aqua.AquaGame;
import com.jw.lwp.aqua.Hosts;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SceneSettingsTest {

    /**
     * Takes alternating keys and values, so an odd count fails with an index out of bounds.
     */
    private static SceneSettings settings(String... stored) {
        Properties values = new Properties();
        for (int i = 0; i < stored.length; i += 2)
            values.setProperty(stored[i], stored[i + 1]);
        return new SceneSettings(new Preferences(values));
    }

    @Test
    void aPresetFillsItsValuesAndStoredOnesCountOnlyInACustomGroup() {
        // None of the three groups is custom here, so the preset wins over what is stored: clarity
        // 0.8 rather than 5 percent, background 0 rather than 7.
        SceneSettings preset = settings("sceneIndexString", "1", "waterClarityPercentInt", "5", "bgIndexString", "7");
        assertEquals(0, preset.backgroundIndex);
        assertEquals(0.8f, preset.waterClarity, 1e-6f);
        assertEquals(0.4f, preset.waterTurbulence, 1e-6f);
        assertEquals(4, preset.envMapIndex);
        assertEquals(0.8f, preset.fishSize);
        assertEquals(0x9E / 255f, preset.waterColor.r, 1e-6f);
        assertEquals(1f, preset.waterColor.a);

        SceneSettings custom = settings("sceneIndexString", "1", "waterUseCustomBoolean", "true",
                "waterClarityPercentInt", "5", "fishUseCustomBoolean", "true", "fishShadowsBoolean", "false",
                "fishPopulationInt", "12", "bgUseCustomBoolean", "true", "bgCustomPathString", "/sea.png");
        // With water custom, the stored 5 percent gives 0.05, while the unstored turbulence and
        // env map still come out 0.4 and 4, and a custom background path leaves the index at 0.
        assertEquals(0.05f, custom.waterClarity, 1e-6f);
        assertEquals(0.4f, custom.waterTurbulence, 1e-6f);
        assertEquals(4, custom.envMapIndex);
        assertFalse(custom.fishShadows);
        assertEquals(12, custom.fishPopulation);
        assertEquals("/sea.png", custom.customBackgroundPath);
        assertEquals(0, custom.backgroundIndex);
    }

    @Test
    void indexesMapToSpeedsDampingsFishSizesAndFrameRates() {
        // Pairs of stored index and expected value; an index past a table gives the same value as
        // index 1 for speed and frame rate, and as index 2 for fish size.
        float[][] speeds = {{0, 25}, {1, 35}, {2, 45}, {3, 60}, {8, 35}};
        for (float[] speed : speeds)
            assertEquals(speed[1], settings("waterUseCustomBoolean", "true", "waterSpeedIndexString",
                    Integer.toString((int) speed[0])).waterSpeed);
        float[][] dampings = {{0, 0.988f}, {1, 0.975f}, {2, 0.9f}};
        for (float[] damping : dampings)
            assertEquals(damping[1], settings("waterUseCustomBoolean", "true", "waterDampingIndexString",
                    Integer.toString((int) damping[0])).waterDamping);
        float[][] sizes = {{0, 0.5f}, {1, 0.8f}, {2, 1f}, {3, 1.3f}, {7, 1f}};
        for (float[] size : sizes)
            assertEquals(size[1], settings("fishUseCustomBoolean", "true", "fishSizeIndexString",
                    Integer.toString((int) size[0])).fishSize);
        float[][] rates = {{0, 25}, {1, 40}, {2, 60}, {5, 40}};
        for (float[] rate : rates)
            assertEquals(rate[1], settings("powerFramerateIndexInt", Integer.toString((int) rate[0])).framerate);
    }

    @Test
    void sceneIndexesBelowZeroAreZeroAndAboveNineThrow() {
        // Below zero clamps to 0, 10 throws with a message naming the index, and non-numeric text
        // fails while parsing.
        assertEquals(0, settings("sceneIndexString", "-4").sceneIndex);
        Exception thrown = assertThrows(Exception.class, () -> settings("sceneIndexString", "10"));
        assertEquals("unexpected scene index = 10", thrown.getMessage());
        assertThrows(NumberFormatException.class, () -> settings("sceneIndexString", "two"));
    }

    @Test
    void theBackgroundIsThePresetPictureACustomFileOrThePlainFallback(@TempDir Path dir) throws IOException {
        WaterScene preset = Hosts.portrait("sceneIndexString", "2").game.scene;
        // Scene 2's preset background is the very texture the assets return for bg_1.etc1.
        assertSame(preset.assets.load("data/images/bg_1.etc1", Texture.class), preset.reflection.texture);

        Path picture = dir.resolve("sea.png");
        // The texture made from this blank 7 by 5 PNG reports 7 and 5 through c() and d().
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", picture.toFile());
        AquaGame custom = Hosts.portrait("bgUseCustomBoolean", "true", "bgCustomPathString", picture.toString()).game;
        Texture texture = custom.scene.reflection.texture;
        assertEquals(7, texture.c());
        assertEquals(5, texture.d());
        custom.dispose();
        assertTrue(texture.disposed);

        // Three bytes are no picture, so the scene takes the assets' fallback texture instead of
        // failing, and disposing the game disposes it too.
        Path broken = Files.write(dir.resolve("broken.png"), new byte[] {1, 2, 3});
        AquaGame fallback = Hosts.portrait("bgUseCustomBoolean", "true", "bgCustomPathString", broken.toString()).game;
        texture = fallback.scene.reflection.texture;
        assertSame(fallback.assets.fallbackTexture(), texture);
        fallback.dispose();
        assertTrue(texture.disposed);
    }
}
