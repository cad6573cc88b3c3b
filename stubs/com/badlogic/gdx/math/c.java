// Stand-in for the game engine (stubs/): math utilities and random numbers.
package com.badlogic.gdx.math;

import java.util.Random;

public class c {
    private static final Random random = new Random();

    /** Clamps value into [min, max]. */
    public static float a(float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }

    /** atan2. */
    public static float a(float y, float x) {
        return (float) Math.atan2(y, x);
    }

    /** Cosine of radians. */
    public static float a(float radians) {
        return (float) Math.cos(radians);
    }

    public static boolean b() {
        return random.nextBoolean();
    }

    /** Random in [start, end). */
    public static float b(float start, float end) {
        return start + random.nextFloat() * (end - start);
    }

    /** Random in [0, 1). */
    public static float c() {
        return random.nextFloat();
    }

    /** Random in [0, range). */
    public static float d(float range) {
        return random.nextFloat() * range;
    }
}
