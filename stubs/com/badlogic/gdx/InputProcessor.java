// Stand-in for the game engine (stubs/): receives the touch events.
package com.badlogic.gdx;

public interface InputProcessor {
    /** Touch down. */
    boolean a(int screenX, int screenY, int pointer);

    /** Touch up. */
    boolean b(int screenX, int screenY, int pointer);

    /** Touch dragged. */
    boolean c(int screenX, int screenY, int pointer);
}
