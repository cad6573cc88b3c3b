/*
 * Drives the fish school of a started scene straight through fishSchool.render and checks how it
 * behaves: over many frames the fish move, turn and stay near the view; shadows follow their
 * setting and switch off when their shader fails; overlay tiles mirror the base tiles; and one
 * hand-placed pair of fish gives known steering forces. NO_SHADOWS turns on custom fish settings
 * with shadows off.
 */
package com.jw.lwp.aqua.fish;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.l;
import com.jw.lwp.aqua.Hosts;
import com.jw.lwp.aqua.scene.WaterScene;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import org.junit.jupiter.api.Test;

class FishTest {
    private static final String[] NO_SHADOWS = {"fishUseCustomBoolean", "true", "fishShadowsBoolean", "false"};

    private static void assertVector(float a, float b, l actual) {
        assertEquals(a, actual.a, 1e-5f);
        assertEquals(b, actual.b, 1e-5f);
    }

    @Test
    void overManyFramesTheFishMoveAndTheSchoolStaysInTheViewport() {
        WaterScene scene = Hosts.portrait().game.scene;
        Fish[] fish = scene.fishSchool.fish;
        // Start positions and headings are taken before any frame, for the checks at the end.
        l[] start = new l[fish.length];
        l[] heading = new l[fish.length];
        for (int i = 0; i < fish.length; i++) {
            start[i] = new l(fish[i].body.position);
            heading[i] = new l(fish[i].body.direction);
        }
        // 400 frames of 1/40 s make 10 s of swimming; in each one every fish must stay within 1.1
        // of (0.5, 0.5) on both axes, and the centroid's a and b inside (0, 1).
        for (int frame = 1; frame <= 400; frame++) {
            scene.fishSchool.render(Hosts.FRAME, new Matrix4(), scene.fovCamera);
            l centroid = new l();
            for (Fish one : fish) {
                centroid.b(one.body.position);
                assertTrue(Math.abs(one.body.position.a - 0.5f) < 1.1f && Math.abs(one.body.position.b - 0.5f) < 1.1f);
            }
            centroid.a(1f / fish.length);
            assertTrue(centroid.a > 0f && centroid.a < 1f && centroid.b > 0f && centroid.b < 1f, "centroid " + centroid);
        }
        // Against the values taken at the start, every fish must give more than 0.05 for its
        // position, and more than half, over 40 of the default 80, below 0.9 for its heading.
        int turned = 0;
        for (int i = 0; i < fish.length; i++) {
            assertTrue(start[i].c(fish[i].body.position).c() > 0.05f);
            if (heading[i].d(fish[i].body.direction) < 0.9f)
                turned++;
        }
        assertTrue(turned > fish.length / 2, turned + " turned");
    }

    @Test
    void shadowsFollowTheSettingTakeTheFogColourAndSwitchOffWhenTheirShaderFails() {
        assertFalse(Hosts.portrait(NO_SHADOWS).game.scene.shadowRenderer.enabled);
        WaterScene scene = Hosts.portrait().game.scene;
        assertTrue(scene.shadowRenderer.enabled);
        assertEquals(scene.baseColor.r * scene.fogFactor, scene.shadowRenderer.shadowColor.r, 1e-6f);
        assertEquals(scene.baseColor.g * scene.fogFactor, scene.shadowRenderer.shadowColor.g, 1e-6f);
        assertEquals(scene.baseColor.b * scene.fogFactor, scene.shadowRenderer.shadowColor.b, 1e-6f);
        assertEquals(0.55f, scene.shadowRenderer.shadowColor.a);

        // Assets reads each asset through the thread's context class loader, so this loader feeds
        // the next game a shadow fragment source without a main function; finally restores the
        // real loader so later tests get the real shaders.
        Thread thread = Thread.currentThread();
        ClassLoader classes = thread.getContextClassLoader();
        thread.setContextClassLoader(new ClassLoader(classes) {
            @Override
            public InputStream getResourceAsStream(String name) {
                return name.equals("data/shaders/Model/shadow.frag")
                        ? new ByteArrayInputStream("void mian() {}".getBytes()) : super.getResourceAsStream(name);
            }
        });
        try {
            // The new game has its own Assets cache, so the shadow shader is read afresh through
            // the swapped loader.
            scene = Hosts.portrait().game.scene;
        } finally {
            thread.setContextClassLoader(classes);
        }
        assertFalse(scene.shadowRenderer.enabled);
        scene.render(Hosts.FRAME);
    }

    @Test
    void theOverlayTilesShareTheBaseUvsAndAlternateModeNeedsThem() {
        FishModel model = Hosts.portrait(NO_SHADOWS).game.scene.fishSchool.model;
        // FishBody takes i as the tail corners' u and j as the v of the corners left of the
        // heading; for tile 9 both are 0.125.
        assertEquals(0.125f, model.tiles[9].i());
        assertEquals(0.125f, model.tiles[9].j());
        model.setAlternate(true);
        assertSame(model.tiles, model.activeTiles);
        Texture overlay = new Texture(512, 512);
        model.setOverlay(overlay);
        model.setAlternate(true);
        // With an overlay set, all 64 active tiles draw from it with the base tile's k and l.
        for (int i = 0; i < 64; i++) {
            assertSame(overlay, model.activeTiles[i].texture());
            assertEquals(model.tiles[i].k(), model.activeTiles[i].k());
            assertEquals(model.tiles[i].l(), model.activeTiles[i].l());
        }
        // Clearing the overlay falls back to the base tiles, and setting it again alone leaves
        // them there.
        model.setOverlay(null);
        assertSame(model.tiles, model.activeTiles);
        model.setOverlay(overlay);
        assertSame(model.tiles, model.activeTiles);
    }

    @Test
    void neighboursWeighSeparationCohesionAndAlignmentAndTheEdgesPullInward() {
        WaterScene scene = Hosts.portrait(NO_SHADOWS).game.scene;
        Fish[] fish = scene.fishSchool.fish;
        // Every fish is parked at y 5 and x 5, 7, 9 and onward, two apart and far from the view,
        // out of the way of the three placed next.
        for (int i = 0; i < fish.length; i++)
            fish[i].body.position.a(5f + 2f * i, 5f, 0.1f);
        Fish first = fish[0], second = fish[1], edge = fish[2];
        first.body.position.a(0.5f, 0.5f, 0.1f);
        first.body.setAngle(0f);
        // The second sits 0.825 neighbour radii to the right of the first and points along y,
        // while the first points along x.
        second.body.position.a(0.5f + first.neighborRadius * 1.65f / 2f, 0.5f, 0.1f);
        second.body.setAngle((float) Math.PI / 2f);
        edge.body.position.a(0.95f, 0.5f, 0.1f);
        scene.fishSchool.render(0.001f, new Matrix4(), scene.fovCamera);
        assertEquals(1, first.neighborCount);
        assertSame(second, first.neighbors[0]);
        assertEquals(0.5f, first.neighborWeights[0], 1e-5f);
        assertVector(-0.25f, 0f, first.separation);
        assertVector(0.05f, 0f, first.cohesion);
        assertVector(0f, 1.5f, first.alignment);
        assertVector(0f, 0f, first.boundaryForce);
        // The total is the sum of the parts: -0.25 + 0.05 + 0 + 0 = -0.2 in x, and 1.5 in y from
        // alignment alone.
        assertVector(-0.2f, 1.5f, first.totalForce);
        assertEquals(0, edge.neighborCount);
        // The edge fish, 0.05 short of x = 1 with no neighbours, feels only a push toward smaller
        // x.
        assertVector(-0.016f, 0f, edge.boundaryForce);
    }
}
