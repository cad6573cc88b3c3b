// Stand-in for the game engine (stubs/): a colour with red, green, blue and alpha in [0, 1].
package com.badlogic.gdx.graphics;

public class b {
    public float r;
    public float g;
    public float b;
    public float a;

    public b() {
    }

    public b a(b color) {
        this.r = color.r;
        this.g = color.g;
        this.b = color.b;
        this.a = color.a;
        return this;
    }

    public b a(float red, float green, float blue) {
        this.r = red;
        this.g = green;
        this.b = blue;
        return this;
    }

    /** Packed into one float as vertex colours are: alpha, blue, green, red bytes, high to low. */
    public float a() {
        int packed = ((int) (255 * a) << 24) | ((int) (255 * b) << 16) | ((int) (255 * g) << 8)
                | (int) (255 * r);
        // Clearing the lowest alpha bit keeps the float from being a NaN.
        return Float.intBitsToFloat(packed & 0xfeffffff);
    }
}
