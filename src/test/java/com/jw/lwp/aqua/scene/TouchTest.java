/*
 * Drives touches through a portrait or landscape host and checks the water scene's answers. A
 * touch spawns a droplet under the pixel, lifts the ripple there and scatters nearby fish. A drag
 * moves the droplet, ripples its path and pans the camera within maxOffset. A release frees the
 * droplet a frame later, and Droplet's shared count changes only when a droplet's free state
 * flips.
 */
package com.jw.lwp.aqua.scene;

import static com.jw.lwp.aqua.Hosts.frames;
import static com.jw.lwp.aqua.Hosts.heightAt;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.WallpaperHost;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.jw.lwp.aqua.Hosts;
import com.jw.lwp.aqua.fish.Fish;
import org.junit.jupiter.api.Test;

class TouchTest {
    private static final String[] CALM_WATER = {"waterUseCustomBoolean", "true", "waterTurbulencePercentInt", "0"};

    /**
     * The mean distance of the fish from (0.5, 0.5) over components a and b is 0.1 right after the
     * first test sets them on a ring.
     */
    private static float spread(Fish[] fish) {
        float sum = 0f;
        for (Fish one : fish)
            sum += (float) Math.hypot(one.body.position.a - 0.5f, one.body.position.b - 0.5f);
        return sum / fish.length;
    }

    // Drags pointer 0 ever further by (dx, dy) pixels, a frame between.
    private static void dragFar(WallpaperHost host, int dx, int dy) {
        // Each step is measured from (960, 540), not from the last point, so step ten lands 10
        // times (dx, dy) away, 20000 pixels for dx = -2000.
        for (int i = 1; i <= 10; i++) {
            host.touchDragged(960 + dx * i, 540 + dy * i, 0);
            frames(host.game.scene, 2);
        }
    }

    @Test
    void aTouchDropsADropletOnTheWaterUnderThePixelRipplesItAndTheFishNearbyFlee() {
        WallpaperHost host = Hosts.portrait(CALM_WATER);
        WaterScene scene = host.game.scene;
        Fish[] fish = scene.fishSchool.fish;
        for (int i = 0; i < fish.length; i++) {
            double angle = i * 2 * Math.PI / fish.length;
            fish[i].body.position.a(0.5f + 0.1f * (float) Math.cos(angle), 0.5f + 0.1f * (float) Math.sin(angle), 0.1f);
        }
        // This pixel is the portrait centre, so the droplet lands at 0.5, 0.5, which the ripple
        // render lifts to 0.7.
        host.touchDown(540, 960, 0);
        Droplet droplet = scene.droplets[0];
        assertFalse(droplet.isFree());
        assertEquals(0.5f, droplet.position.a, 1e-3f);
        assertEquals(0.5f, droplet.position.b, 1e-3f);
        scene.ripples.render(Gdx.graphics.d(), 0f);
        assertEquals(0.7f, heightAt(scene, 0.5f, 0.5f), 1e-4f);
        for (int i = 0; i < 40; i++)
            scene.fishSchool.render(Hosts.FRAME, new Matrix4(), scene.fovCamera);
        // After 40 fish renders the mean distance must exceed 0.2, twice the starting ring.
        assertTrue(spread(fish) > 0.2f, "mean distance " + spread(fish));
        host.touchDown(0, 0, 1);
        // The top-left pixel maps half of scaledSize left of and above the centre, so b grows as
        // screen y shrinks.
        assertEquals(0.5f - scene.scaledSize.a / 2f, scene.droplets[1].position.a, 1e-3f);
        assertEquals(0.5f + scene.scaledSize.b / 2f, scene.droplets[1].position.b, 1e-3f);
    }

    @Test
    void aDragMovesTheDropletDropsAlongItsPathAndPansTheCameraWithinItsBounds() {
        WallpaperHost host = Hosts.portrait(CALM_WATER);
        WaterScene scene = host.game.scene;
        host.touchDown(540, 960, 0);
        host.touchDragged(940, 960, 0);
        // A 400-pixel drag on a 1080-pixel-wide screen moves the droplet 400/1080 of scaledSize.a.
        float end = 0.5f + 400f / 1080f * scene.scaledSize.a;
        assertEquals(end, scene.droplets[0].position.a, 1e-3f);
        scene.ripples.render(Gdx.graphics.d(), 0f);
        // Both points between the centre and the end hold ripples above 0.1, so droplets fall
        // along the whole path.
        assertTrue(heightAt(scene, 0.596f, 0.5f) > 0.1f);
        assertTrue(heightAt(scene, 0.644f, 0.5f) > 0.1f);
        frames(scene, 5);
        // The camera pans against the drag: below 0.5 after a drag right, above 0.5 after a far
        // drag left, and never past maxOffset.a.
        assertTrue(scene.sceneCamera.position.a < 0.5f);
        dragFar(host, -2000, 0);
        assertTrue(scene.sceneCamera.position.a > 0.5f);
        assertTrue(scene.sceneCamera.position.a <= scene.maxOffset.a + 1e-6f);

        WallpaperHost landscape = Hosts.start(1920, 1080, CALM_WATER);
        landscape.touchDown(960, 540, 0);
        landscape.touchDragged(960, 800, 0);
        frames(landscape.game.scene, 5);
        // In landscape a downward drag leaves a at 0.5 and raises b, clamped by maxOffset.b.
        assertEquals(0.5f, landscape.game.scene.sceneCamera.position.a, 1e-6f);
        assertTrue(landscape.game.scene.sceneCamera.position.b > 0.5f);
        dragFar(landscape, 0, 2000);
        assertTrue(landscape.game.scene.sceneCamera.position.b <= landscape.game.scene.maxOffset.b + 1e-6f);
    }

    @Test
    void aReleasedDropletIsFreedAfterTheNextFrame() {
        WallpaperHost host = Hosts.portrait();
        host.touchDown(540, 960, 0);
        host.touchUp(540, 960, 0);
        // A release alone keeps the droplet busy; only the next frame frees it.
        assertFalse(host.game.scene.droplets[0].isFree());
        frames(host.game.scene, 1);
        assertTrue(host.game.scene.droplets[0].isFree());
    }

    @Test
    void theActiveCountFollowsOnlyChangesOfFree() {
        WaterScene scene = Hosts.portrait().game.scene;
        // The count is static and shared by every scene, so it is compared with its earlier value
        // rather than zero.
        int before = Droplet.getActiveCount();
        Droplet droplet = scene.droplets[3];
        // A second spawn of a live droplet adds nothing, just as a second despawn of a free one
        // subtracts nothing.
        droplet.spawn(new Vector3(0.5f, 0.5f, 0f));
        droplet.spawn(new Vector3(0.6f, 0.5f, 0f));
        assertEquals(before + 1, Droplet.getActiveCount());
        droplet.despawn();
        droplet.despawn();
        assertEquals(before, Droplet.getActiveCount());
        scene.droplets[4].markForRemoval();
        assertFalse(scene.droplets[4].pendingRemoval);
    }
}
