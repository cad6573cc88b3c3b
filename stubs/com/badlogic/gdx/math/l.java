// Stand-in for the game engine (stubs/): a 3-vector. Chainable methods return this.
package com.badlogic.gdx.math;

public class l {
    public float a;
    public float b;
    public float c;

    public l() {
    }

    public l(float x, float y, float z) {
        a(x, y, z);
    }

    public l(l v) {
        a(v);
    }

    public l a(float x, float y, float z) {
        this.a = x;
        this.b = y;
        this.c = z;
        return this;
    }

    public l a(l v) {
        return a(v.a, v.b, v.c);
    }

    /** Scales. */
    public l a(float scalar) {
        return a(a * scalar, b * scalar, c * scalar);
    }

    /** Scales. */
    public l b(float scalar) {
        return a(scalar);
    }

    /** Adds. */
    public l b(l v) {
        return a(a + v.a, b + v.b, c + v.c);
    }

    /** Subtracts. */
    public l c(l v) {
        return a(a - v.a, b - v.b, c - v.c);
    }

    /** Length. */
    public float c() {
        return (float) Math.sqrt(d());
    }

    /** Length squared. */
    public float d() {
        return a * a + b * b + c * c;
    }

    /** Dot product. */
    public float d(l v) {
        return a * v.a + b * v.b + c * v.c;
    }

    /** Normalizes; a zero vector stays zero. */
    public l e() {
        float length = c();
        return length == 0f ? this : a(1f / length);
    }

    /** Length. */
    public float f() {
        return c();
    }

    /** Moves toward target by t, 0 staying and 1 reaching it. */
    public l a(l target, float t) {
        return a(a + (target.a - a) * t, b + (target.b - b) * t, c + (target.c - c) * t);
    }

    /** Transforms as a point (w = 1) by the column-major matrix. */
    public l a(Matrix4 matrix) {
        float[] m = matrix.b;
        return a(m[0] * a + m[4] * b + m[8] * c + m[12],
                m[1] * a + m[5] * b + m[9] * c + m[13],
                m[2] * a + m[6] * b + m[10] * c + m[14]);
    }

    @Override
    public String toString() {
        return "(" + a + ", " + b + ", " + c + ")";
    }
}
