package com.jw.lwp.aqua;

import com.badlogic.gdx.backends.WallpaperHost;
import com.jw.lwp.aqua.scene.WaterScene;

import java.util.Properties;

/**
 * Starts AquaGame through the host stand-in, as the start command does, and reads what the scene
 * shows.
 */
public final class Hosts {
    public static final float FRAME = 1f / 40f;

    /** A started game on a width x height screen, with key, value pairs as the stored settings. */
    public static WallpaperHost start(int width, int height, String... settings) {
        Properties stored = new Properties();
        for (int i = 0; i < settings.length; i += 2)
            stored.setProperty(settings[i], settings[i + 1]);
        WallpaperHost host = new WallpaperHost(width, height, stored);
        host.create();
        return host;
    }

    public static WallpaperHost portrait(String... settings) {
        return start(1080, 1920, settings);
    }

    public static void frames(WaterScene scene, int count) {
        for (int i = 0; i < count; i++)
            scene.render(FRAME);
    }

    /** The water heights in the surface mesh, in ripple grid units, as [x][y]. */
    public static float[][] heights(WaterScene scene) {
        int columns = scene.ripples.cellsX + 1;
        float[] vertices = new float[columns * (scene.ripples.cellsY + 1) * 8];
        scene.ripples.mesh.b(vertices);
        float[][] heights = new float[columns][scene.ripples.cellsY + 1];
        for (int i = 0; i < vertices.length / 8; i++)
            heights[i % columns][i / columns] = vertices[i * 8 + 2] * scene.ripples.invHeightScale;
        return heights;
    }

    /** The height at the grid point nearest a world point. */
    public static float heightAt(WaterScene scene, float x, float y) {
        return heights(scene)[Math.round(x * scene.ripples.scale)][Math.round(y * scene.ripples.scale)];
    }
}
