// Stand-in for the game engine (stubs/): a texture of a known size. Nothing is uploaded.
package com.badlogic.gdx.graphics;

public class q implements com.badlogic.gdx.utils.d {
    private final int width;
    private final int height;
    public boolean disposed = false;

    public q(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int c() {
        return width;
    }

    public int d() {
        return height;
    }

    public void a(s minFilter, s magFilter) {
    }

    @Override
    public void a_() {
        disposed = true;
    }
}
