// Stand-in for the game engine (stubs/): the screen as the host reports it.
package com.badlogic.gdx;

public interface Graphics {
    /** Screen width in pixels. */
    int e();

    /** Screen height in pixels. */
    int f();

    /** The GL. */
    com.badlogic.gdx.graphics.e d();

    float getDeltaTime();
}
