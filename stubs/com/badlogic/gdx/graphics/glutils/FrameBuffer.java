// Stand-in for the game engine (stubs/): a frame buffer, holding a colour texture of its size.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.n;

public class FrameBuffer implements com.badlogic.gdx.utils.d {
    private final Texture texture;
    public boolean disposed = false;

    public FrameBuffer(n format, int width, int height) {
        texture = new Texture(width, height);
    }

    /** Binds. */
    public void a() {
    }

    /** Unbinds. */
    public static void c() {
    }

    @Override
    public void a_() {
        texture.a_();
        disposed = true;
    }

    public Texture e() {
        return texture;
    }
}
