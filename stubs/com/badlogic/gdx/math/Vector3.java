// Stand-in for the game engine (stubs/): the 3-vector under its other name.
package com.badlogic.gdx.math;

public class Vector3 extends l {
    public static final Vector3 j = new Vector3();

    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        super(x, y, z);
    }

    public Vector3(l v) {
        super(v);
    }

    @Override
    public Vector3 a(float scalar) {
        super.a(scalar);
        return this;
    }
}
