// Stand-in for the game engine (stubs/): a 3x3 matrix for 2D transforms, column-major.
package com.badlogic.gdx.math;

public class Matrix3 {
    public final float[] val = {1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f};

    /** this = this x scaling(scaleX, scaleY). */
    public Matrix3 b(float scaleX, float scaleY) {
        for (int row = 0; row < 3; row++) {
            val[row] *= scaleX;
            val[3 + row] *= scaleY;
        }
        return this;
    }

    /** this = this x translation(x, y). */
    public Matrix3 a(float x, float y) {
        for (int row = 0; row < 3; row++)
            val[6 + row] += val[row] * x + val[3 + row] * y;
        return this;
    }

    public Matrix3 a(Vector2 translation) {
        return a(translation.g, translation.h);
    }

    public Matrix3 a(Matrix3 matrix) {
        System.arraycopy(matrix.val, 0, val, 0, 9);
        return this;
    }
}
