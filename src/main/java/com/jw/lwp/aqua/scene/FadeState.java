package com.jw.lwp.aqua.scene;

/**
 * The four states of a scene fade: shown, hidden, or moving between.
 */
public enum FadeState {
	VISIBLE, HIDDEN, FADING_IN, FADING_OUT
}
