/*
 * Checks the water surface through a started scene's ripples: it steps at a fixed rate whatever
 * the frame lengths, drops, drags and rain raise it, the border stays still, and the mesh carries
 * heights and normals. The last test builds a small GridMesh by hand. Heights are read back from
 * the mesh through Hosts.
 */
package com.jw.lwp.aqua.scene;

import static com.jw.lwp.aqua.Hosts.heightAt;
import static com.jw.lwp.aqua.Hosts.heights;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.WallpaperHost;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.jw.lwp.aqua.Hosts;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

class RipplesTest {
    private static final Vector3 CENTER = new Vector3(0.5f, 0.5f, 0f);

    // With speed index 0 and frame rate index 0, or 3 and 2, a step lasts a frame and the mesh shows
    // the newest step; with 1 and 1 it shows a blend of the last two.
    private static WaterScene water(String turbulence, String speed, String framerate) {
        return Hosts.portrait("waterUseCustomBoolean", "true", "waterTurbulencePercentInt", turbulence,
                "waterSpeedIndexString", speed, "powerFramerateIndexInt", framerate).game.scene;
    }

    /**
     * The largest height magnitude anywhere on the grid, so 0 means still water.
     */
    private static float highest(WaterScene scene) {
        float highest = 0f;
        for (float[] column : heights(scene))
            for (float height : column)
                highest = Math.max(highest, Math.abs(height));
        return highest;
    }

    // A drop in the middle of still water, then frames of the given lengths in steps.
    private static float[][] after(String speed, String framerate, float... frames) {
        WaterScene scene = water("0", speed, framerate);
        scene.ripples.drop(CENTER);
        // Each frame lasts the given number of steps, so 0.5 is half a step.
        for (float steps : frames)
            scene.ripples.render(Gdx.graphics.d(), steps * scene.stepTime);
        return heights(scene);
    }

    @Test
    void theWaterStepsAtItsSpeedRainDisturbsItAndTheMeshGetsHeightsAndNormals() {
        WaterScene scene = water("0", "3", "2");
        // With no drop and no turbulence, 20 frames must leave every height at 0.
        for (int i = 0; i < 20; i++)
            scene.ripples.render(Gdx.graphics.d(), 0.01f);
        assertEquals(0f, highest(scene));
        scene.ripples.drop(CENTER);
        float[][] last = heights(scene);
        int steps = 0;
        // 100 frames of 0.01 s make one second; the heights change in 60 of them, give or take
        // one, so this speed steps about 60 times a second.
        for (int i = 0; i < 100; i++) {
            scene.ripples.render(Gdx.graphics.d(), 0.01f);
            float[][] now = heights(scene);
            if (!Arrays.deepEquals(now, last))
                steps++;
            last = now;
        }
        assertEquals(60, steps, 1);
        float[] vertices = new float[(scene.ripples.cellsX + 1) * (scene.ripples.cellsY + 1) * 8];
        scene.ripples.mesh.b(vertices);
        // Vertex floats 5 and 6 hold the height difference across x and across y at grid point
        // (27, 25), and float 7 is 1; the first check makes sure the wave reached that point, so
        // the match is not 0 against 0.
        int x = 27, y = 25, vertex = (y * (scene.ripples.cellsX + 1) + x) * 8;
        assertNotEquals(0f, last[x - 1][y] - last[x + 1][y]);
        assertEquals(last[x - 1][y] - last[x + 1][y], vertices[vertex + 5], 1e-5f);
        assertEquals(last[x][y - 1] - last[x][y + 1], vertices[vertex + 6], 1e-5f);
        assertEquals(1f, vertices[vertex + 7]);

        // At full turbulence, with no drop at all, one second of frames must still disturb the
        // water.
        WaterScene rainy = water("100", "1", "1");
        for (int i = 0; i < 40; i++)
            rainy.ripples.render(Gdx.graphics.d(), Hosts.FRAME);
        assertTrue(highest(rainy) > 0.01f);
    }

    @Test
    void touchesNeverStackWhileDragsAddUpToTheClampAndTheBorderStaysStill() {
        WallpaperHost host = Hosts.portrait("waterUseCustomBoolean", "true", "waterTurbulencePercentInt", "0");
        WaterScene scene = host.game.scene;
        scene.ripples.drop(CENTER);
        // A second drop on the same point must not stack: the centre stays at 0.7, the height of
        // one drop.
        scene.ripples.drop(CENTER);
        // A drop on the corner leaves the border at 0 but raises grid point (1, 1) just inside it.
        scene.ripples.drop(new Vector3(0f, 0f, 0f));
        scene.ripples.render(Gdx.graphics.d(), 0f);
        assertEquals(0.7f, heightAt(scene, 0.5f, 0.5f), 1e-5f);
        float[][] before = heights(scene);
        assertTrue(before[1][1] > 0f);
        scene.ripples.render(Gdx.graphics.d(), scene.stepTime);
        // One wave step at (1, 1) sees only its inner neighbours: the border stayed 0.
        assertEquals(0.5f * (before[2][1] + before[1][2]) * 0.975f, heights(scene)[1][1], 1e-6f);
        // Pixel (540, 960) is the centre of the 1080 by 1920 screen; the drags and a last drop add
        // up there, yet no height may pass the clamp of 1.
        host.touchDown(540, 960, 0);
        for (int i = 0; i < 10; i++)
            host.touchDragged(i % 2 == 0 ? 600 : 540, 960, 0);
        scene.ripples.drop(CENTER);
        scene.ripples.render(Gdx.graphics.d(), 0f);
        assertEquals(1f, highest(scene), 1e-6f);
        assertEquals(1f, heightAt(scene, 0.5f, 0.5f), 1e-6f);
    }

    @Test
    void theSurfaceStepsAtAFixedRateWhateverTheFrameLengths() {
        // 3.2 steps in one frame or four of 0.8 reach the same heights, while 2.9 steps do not
        // match 3.2, and a frame of 0.001 steps differs from none.
        assertTrue(Arrays.deepEquals(after("0", "0", 3.2f), after("0", "0", 0.8f, 0.8f, 0.8f, 0.8f)));
        assertFalse(Arrays.deepEquals(after("0", "0", 3.2f), after("0", "0", 2.9f)));
        assertFalse(Arrays.deepEquals(after("0", "0", 0f), after("0", "0", 0.001f)));
        assertTrue(Arrays.deepEquals(after("0", "0", 0f), after("0", "0", 0f, 0f)));
        // Where steps and frames differ in length, a frame half way through a step shows the mean
        // of the two steps.
        float[][] drop = after("1", "1", 0f), stepped = after("1", "1", 1f), halfway = after("1", "1", 0.5f);
        // The halfway frame must differ from the full step, so the blend is not just the newest
        // step.
        assertFalse(Arrays.deepEquals(stepped, halfway));
        for (int x = 0; x < drop.length; x++)
            for (int y = 0; y < drop[x].length; y++)
                assertEquals(0.5f * (drop[x][y] + stepped[x][y]), halfway[x][y], 1e-5f);
    }

    @Test
    void aGridAlternatesItsDiagonalsAndFlipsV() {
        VertexAttributes attributes = new VertexAttributes(new VertexAttribute(0, 3, "a_position"),
                new VertexAttribute(3, 2, "a_texCoord0"));
        // A 2 by 2 grid from (1, 0) to (3, 1) has 3 by 3 vertices, numbered along x then y, each
        // of 5 floats: position, then uv.
        Mesh mesh = GridMesh.build(new Vector2(1f, 0f), new Vector2(3f, 1f), 2, 2, attributes);
        // Each cell has two triangles; the shared diagonal runs 1 to 3, then 1 to 5, then 3 to 7
        // and 5 to 7 in the upper row, so neighbouring cells flip it.
        assertArrayEquals(new short[] {0, 3, 1, 1, 3, 4, 1, 5, 2, 1, 4, 5, 3, 7, 4, 3, 6, 7, 4, 7, 5, 5, 7, 8},
                mesh.indices());
        float[] vertices = new float[9 * 5];
        mesh.b(vertices);
        assertArrayEquals(new float[] {1f, 0f, 0f, 0f, 1f}, Arrays.copyOfRange(vertices, 0, 5));
        // Vertex 4, floats 20 to 24, is the middle: x = 1 + 2 × 0.5 = 2, y = 0.5; v runs from 1 on
        // the bottom row to 0 on the top, the reverse of y.
        assertArrayEquals(new float[] {2f, 0.5f, 0f, 0.5f, 0.5f}, Arrays.copyOfRange(vertices, 20, 25));
        assertArrayEquals(new float[] {3f, 1f, 0f, 1f, 0f}, Arrays.copyOfRange(vertices, 40, 45));
    }
}
