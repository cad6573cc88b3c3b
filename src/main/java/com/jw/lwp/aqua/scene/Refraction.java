/*
 * Renders the underwater view into its offscreen buffer with the scene's fovCamera: the background
 * image first, then the additive refracted bottom, then shadows and fish on top. The buffer is
 * cleared on each call, so every layer must be redrawn every frame.
 */
package com.jw.lwp.aqua.scene;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Matrix4;

public final class Refraction extends OffscreenBuffer {
	private final WaterScene scene;
	
	public final Camera camera;
	private Matrix4 mvp;
	
	public Refraction(WaterScene scene, float width, float height){
		super(width, height);
		
		this.scene = scene;
		this.camera = this.scene.fovCamera;
		this.mvp = new Matrix4();
	}
	
	@Override
	public final void release(){
		super.release();
	}
	
	public final void render(GL20 gl, float dt){
		this.bind();

		gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		
		this.mvp.a(this.transform);

		this.scene.reflection.render(this.mvp, this.camera);
		this.scene.bottom.render(gl, this.mvp, this.camera);
		this.scene.shadowRenderer.render(this.mvp, this.camera);
		this.scene.fishSchool.render(dt, this.mvp, this.camera);

		this.unbind();
	}
	
}
