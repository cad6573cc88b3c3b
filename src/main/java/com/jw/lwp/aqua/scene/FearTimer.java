package com.jw.lwp.aqua.scene;

/**
 * Times a fish's fright. The fear level is CALM_LEVEL while the timer is stopped, so a calm fish
 * still turns; a scare starts it at 1, and it falls back to CALM_LEVEL over DURATION seconds.
 */
public final class FearTimer {
	public static final float DURATION = 3f;
	public static final float CALM_LEVEL = 0.5f;

	private boolean running = false;
	private float elapsed = 0f;

	public final void start() {
		running = true;
	}

	// Stops the timer and zeroes it.
	public final void reset() {
		running = false;
		elapsed = 0f;
	}

	// Advances a started timer and returns the fear level.
	public final float update(float dt) {
		if(running) elapsed = Math.min(elapsed + dt, DURATION);
		return running ? CALM_LEVEL + (1f - CALM_LEVEL) * (1f - getProgress()) : CALM_LEVEL;
	}

	// Elapsed time over the duration, in [0, 1].
	public final float getProgress() {
		return elapsed / DURATION;
	}

	public final boolean isFinished() {
		return running && elapsed >= DURATION;
	}
}
