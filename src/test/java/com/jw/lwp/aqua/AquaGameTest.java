/*
 * Starts the wallpaper through Hosts on a 1080 by 1920 screen and checks the game's life cycle
 * from the outside: the fade in after create, the camera's answer to page offsets, droplets after
 * pause and resume, what dispose releases, and the callback of a fade out. Each test starts its
 * own game, so no state carries from one to the next.
 */
package com.jw.lwp.aqua;

import static com.jw.lwp.aqua.Hosts.frames;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.WallpaperHost;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.jw.lwp.aqua.scene.Droplet;
import com.jw.lwp.aqua.scene.FadeState;
import com.jw.lwp.aqua.scene.WaterScene;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class AquaGameTest {

    @Test
    void createShowsTheSceneAndItsFadeInEndsVisibleAfterSevenTenthsOfASecond() {
        WallpaperHost host = Hosts.portrait();
        WaterScene scene = host.game.scene;
        assertSame(scene, Gdx.input.getInputProcessor());
        assertEquals(80, scene.fishSchool.fish.length);
        assertEquals(scene.renderSize.a, scene.refraction.getTexture().c());
        // The state is asserted before every frame, so it must still be fading in until the frame
        // times add up to 0.7 s; only the frame after the loop may make it visible.
        float shown = 0f;
        do {
            assertEquals(FadeState.FADING_IN, scene.background.getState());
            host.frame();
            shown += Gdx.graphics.getDeltaTime();
        } while (shown < 0.7f);
        host.frame();
        assertEquals(FadeState.VISIBLE, scene.background.getState());
    }

    @Test
    void theCameraFollowsThePageOffsetOnlyWhenTheWallpaperIsWiderThanTheScreen() {
        AquaGame game = Hosts.portrait().game;
        // A desired width of 1080 equals the screen width, so the page offset must leave the
        // camera x at 0.5; at 2160, twice the width, offset 0 takes it left of 0.49 and offset 1
        // right of 0.5, but no further than maxOffset.a.
        game.offsetChange(0f, 0.25f, 1080);
        frames(game.scene, 10);
        assertEquals(0.5f, game.scene.sceneCamera.position.a, 1e-6f);
        game.offsetChange(0f, 0.25f, 2160);
        frames(game.scene, 10);
        float left = game.scene.sceneCamera.position.a;
        assertTrue(left < 0.49f, "camera x " + left);
        game.offsetChange(1f, 0.25f, 2160);
        frames(game.scene, 40);
        assertTrue(game.scene.sceneCamera.position.a > 0.5f);
        assertTrue(game.scene.sceneCamera.position.a <= game.scene.maxOffset.a);
    }

    @Test
    void pauseAndResumeFreeTheDroplets() {
        WallpaperHost host = Hosts.portrait();
        // Pointers 0 and 1 touch down and never lift before the host pauses.
        host.touchDown(540, 960, 0);
        host.touchDown(300, 700, 1);
        host.pause();
        host.resume();
        for (Droplet droplet : host.game.scene.droplets)
            assertTrue(droplet.isFree());
    }

    @Test
    void disposeReleasesEverythingTheSceneLoaded() {
        AquaGame game = Hosts.portrait().game;
        WaterScene scene = game.scene;
        String[] textures = {scene.settings.getEnvPath(), scene.settings.getBackgroundPath(),
                scene.fishSchool.bodyTexturePath, scene.fishSchool.shadowTexturePath};
        String[] shaders = {"Surface/surface", "Bottom/bottom", "Bottom/refractions", "FadeScreen/fade",
                "Model/model", "Model/shadow"};
        // Assets keeps loaded objects by path, so these loads hand back the very textures and
        // shaders the scene loaded, and dispose must have released each one.
        List<Texture> loadedTextures = new ArrayList<Texture>();
        for (String path : textures)
            loadedTextures.add(game.assets.load(path, Texture.class));
        List<ShaderProgram> loadedShaders = new ArrayList<ShaderProgram>();
        for (String path : shaders)
            loadedShaders.add(game.assets.load("data/shaders/" + path, ShaderProgram.class));
        Texture refracted = scene.refraction.getTexture();
        game.dispose();
        for (Texture texture : loadedTextures)
            assertTrue(texture.disposed);
        for (ShaderProgram shader : loadedShaders)
            assertTrue(shader.disposed);
        // A new object for the same path shows dispose also dropped the cached entry.
        assertNotSame(loadedTextures.get(0), game.assets.load(textures[0], Texture.class));
        assertTrue(refracted.disposed);
        assertTrue(scene.ripples.mesh.disposed);
        assertTrue(scene.modelBatch.disposed && scene.spriteBatch.disposed);
        assertNull(Gdx.input.getInputProcessor());
    }

    @Test
    void fadeOutHidesTheSceneAndCallsBackOnce() {
        WaterScene scene = Hosts.portrait().game.scene;
        int[] calls = {0};
        scene.background.fadeOut(hidden -> {
            assertSame(scene, hidden);
            calls[0]++;
        });
        // 28 frames of 1/40 s add up to 0.7 s and the fade is still running; ten more frames must
        // bring it to HIDDEN.
        for (int i = 0; i < 28; i++) {
            scene.background.render(Gdx.graphics.d(), Hosts.FRAME);
            assertEquals(FadeState.FADING_OUT, scene.background.getState());
        }
        for (int i = 0; i < 10; i++)
            scene.background.render(Gdx.graphics.d(), Hosts.FRAME);
        assertEquals(FadeState.HIDDEN, scene.background.getState());
        // Hiding a scene that is already hidden must not call the callback a second time.
        scene.background.setVisible(false);
        assertEquals(1, calls[0]);
    }
}
