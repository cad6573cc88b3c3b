// Stand-in for the game engine (stubs/): touch input as the host reports it.
package com.badlogic.gdx;

public interface Input {
    void setInputProcessor(InputProcessor processor);

    InputProcessor getInputProcessor();

    /** Pixels the pointer moved along x since its last event. */
    int getDeltaX(int pointer);

    /** Pixels the pointer moved along y since its last event. */
    int getDeltaY(int pointer);
}
