// Stand-in for the game engine (stubs/): a 4x4 matrix, column-major; products and inversion are
// handed on to JOML.
package com.badlogic.gdx.math;

import org.joml.Matrix4f;

public class Matrix4 {
    public final float[] b = new float[16];

    public Matrix4() {
        a();
    }

    /** Identity. */
    public Matrix4 a() {
        return set(new Matrix4f());
    }

    public Matrix4 a(Matrix4 matrix) {
        System.arraycopy(matrix.b, 0, b, 0, 16);
        return this;
    }

    /** this = this x matrix. */
    public Matrix4 b(Matrix4 matrix) {
        return set(joml().mul(matrix.joml()));
    }

    /** A translation along z. */
    public Matrix4 a(float z) {
        return set(new Matrix4f().translation(0f, 0f, z));
    }

    /** The inverse transpose, as for normals. */
    public Matrix4 b() {
        return set(joml().invert().transpose());
    }

    /** The axes as the first three columns and pos as the translation. */
    public Matrix4 a(l xAxis, l yAxis, l zAxis, l pos) {
        return set(new Matrix4f(xAxis.a, xAxis.b, xAxis.c, 0f, yAxis.a, yAxis.b, yAxis.c, 0f,
                zAxis.a, zAxis.b, zAxis.c, 0f, pos.a, pos.b, pos.c, 1f));
    }

    Matrix4f joml() {
        return new Matrix4f().set(b);
    }

    Matrix4 set(Matrix4f matrix) {
        matrix.get(b);
        return this;
    }
}
