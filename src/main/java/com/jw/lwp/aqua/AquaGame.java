package com.jw.lwp.aqua;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.jw.lwp.aqua.base.Assets;
import com.jw.lwp.aqua.base.Wallpaper;
import com.jw.lwp.aqua.scene.SceneSettings;
import com.jw.lwp.aqua.scene.WaterScene;

/**
 * The wallpaper's start: the host calls it to create, draw, pause, resume and dispose the water
 * scene, and hands it the home screen's page offsets.
 */
public final class AquaGame implements ApplicationListener {
    public static final String PREFERENCES_NAME = "aqua";

    public final Assets assets = new Assets();
    public final Wallpaper wallpaper = new Wallpaper();
    public WaterScene scene;

    public static void log(String message) {
        System.out.println("aqua: " + message);
    }

    @Override
    public void create() {
        SceneSettings settings = new SceneSettings(Gdx.app.getPreferences(PREFERENCES_NAME));
        scene = new WaterScene(this, settings);
        scene.show();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void render() {
        scene.render(Gdx.graphics.getDeltaTime());
    }

    @Override
    public void pause() {
        scene.pause();
    }

    @Override
    public void resume() {
        scene.resume();
    }

    @Override
    public void dispose() {
        scene.hide();
        scene.dispose();
    }

    /**
     * The page offset (0 to 1), the step between pages and the desired wallpaper width in pixels,
     * as the host reports them. The camera target follows them.
     */
    public void offsetChange(float xOffset, float xOffsetStep, int desiredWidth) {
        wallpaper.set(xOffset, xOffsetStep, desiredWidth);
        scene.centerCamera();
    }
}
