package com.jw.lwp.aqua.base;

import com.jw.lwp.aqua.AquaGame;

/**
 * A scene of the game: it gets the game's assets and wallpaper state, and the game calls its hooks.
 */
public abstract class SceneBase {
    public final Assets assets;
    public final Wallpaper wallpaper;

    public SceneBase(AquaGame game) {
        this.assets = game.assets;
        this.wallpaper = game.wallpaper;
    }

    public void show() {
    }

    public void render(float delta) {
    }

    public void hide() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void dispose() {
    }
}
