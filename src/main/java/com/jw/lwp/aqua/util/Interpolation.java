package com.jw.lwp.aqua.util;

public final class Interpolation {
    /**
     * t = 0 gives from, 1 gives to.
     */
    public static float lerp(float from, float to, float t) {
        return from + (to - from) * t;
    }
}
