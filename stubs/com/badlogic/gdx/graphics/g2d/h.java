// Stand-in for the game engine (stubs/): a sprite batch. It draws nothing.
package com.badlogic.gdx.graphics.g2d;

public class h implements com.badlogic.gdx.utils.d {
    public boolean disposed = false;

    @Override
    public void a_() {
        disposed = true;
    }
}
