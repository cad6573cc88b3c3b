// Stand-in for the game engine (stubs/): a 2-vector.
package com.badlogic.gdx.math;

public class k {
    public float g;
    public float h;

    public k() {
    }

    public k(float x, float y) {
        a(x, y);
    }

    public k a(float x, float y) {
        this.g = x;
        this.h = y;
        return this;
    }

    /** Scales. */
    public k a(float scalar) {
        return a(g * scalar, h * scalar);
    }

    /** Squared distance to (x, y). */
    public float c(float x, float y) {
        float dx = x - g;
        float dy = y - h;
        return dx * dx + dy * dy;
    }
}
