package com.jw.lwp.aqua.base;

/**
 * The home screen's page offset as the host reports it.
 */
public final class Wallpaper {
    public float xOffset = 0f;
    public float xOffsetStep = 0f;
    private int desiredWidth = 0;

    /**
     * The desired wallpaper width in pixels; 0 until the host reports it.
     */
    public int desiredWidth() {
        return desiredWidth;
    }

    public void set(float xOffset, float xOffsetStep, int desiredWidth) {
        this.xOffset = xOffset;
        this.xOffsetStep = xOffsetStep;
        this.desiredWidth = desiredWidth;
    }
}
