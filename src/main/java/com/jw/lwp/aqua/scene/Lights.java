package com.jw.lwp.aqua.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;

/**
 * The scene's one light: its direction and its diffuse and ambient colours.
 */
public final class Lights {
	public final Vector3 direction = new Vector3();
	public final Color diffuse = new Color();
	public final Color ambient = new Color();
}
