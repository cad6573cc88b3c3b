package com.jw.lwp.aqua.scene;

/**
 * Called once when a fade out has hidden the scene.
 */
public interface FadeCallback {
	void onHidden(WaterScene scene);
}
