// Stand-in for the game engine (stubs/): the 2-vector under its other name.
package com.badlogic.gdx.math;

public class Vector2 extends k {
    public Vector2() {
    }

    public Vector2(float x, float y) {
        super(x, y);
    }
}
