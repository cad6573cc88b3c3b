// Stand-in for the game engine (stubs/): the colour under its other name.
package com.badlogic.gdx.graphics;

public class Color extends b {
    public static final Color c = new Color(0f, 0f, 0f, 1f);

    public Color() {
    }

    public Color(float red, float green, float blue, float alpha) {
        a(red, green, blue);
        this.a = alpha;
    }

    public Color(Color color) {
        a(color);
    }

    /** Sets out from 0xAARRGGBB. */
    public static void a(Color out, int argb) {
        out.a = ((argb >>> 24) & 0xff) / 255f;
        out.r = ((argb >>> 16) & 0xff) / 255f;
        out.g = ((argb >>> 8) & 0xff) / 255f;
        out.b = (argb & 0xff) / 255f;
    }

    public Color b() {
        return new Color(this);
    }

    /** Multiplies every channel. */
    public Color a(float factor) {
        a(r * factor, g * factor, b * factor);
        this.a *= factor;
        return this;
    }
}
