/*
 * When refracting is true, draws the ripple surface mesh a second time with the refraction shader,
 * adding its color onto the current target; when false, nothing is loaded and render does nothing.
 * The offset matrix is built once from the negated water height and a shadow projection of the
 * light direction, and is folded into the per-frame mvp.
 */
package com.jw.lwp.aqua.scene;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.jw.lwp.aqua.fish.ShadowRenderer;

public final class Bottom {
	private ShaderProgram shader;
	
	private Matrix4 mvp;
	private Matrix4 offset;
	private Matrix4 shadowProjection;
	final boolean refracting;
	final WaterScene scene;
	
	public Bottom(WaterScene scene, boolean refracting){
		this.scene = scene;
		this.refracting = refracting;
		if(refracting){
			   this.shader = this.scene.assets.load("data/shaders/Bottom/refractions", ShaderProgram.class);

			   this.mvp = new Matrix4();

			   this.offset = new Matrix4();
			   this.offset.a(-this.scene.waterHeight);
			   this.shadowProjection = new Matrix4();
			   ShadowRenderer.buildShadowProjection(this.shadowProjection, new Vector3(this.scene.lights.direction));
			   this.offset.b(this.shadowProjection);
		}		
   }
	
	/**
	 * renders the refracted bottom onto the ripples mesh, blended additively
	 * 
	 * @param gl
	 * @param transform
	 * @param fovCamera
	 */
	public final void render(GL20 gl, Matrix4 transform, Camera fovCamera){
		if(this.refracting){
		      this.mvp.a(transform);
		      this.mvp.b(fovCamera.f);
		      this.mvp.b(this.offset);

		      gl.glEnable(GL20.GL_BLEND);
		      // Additive blend: the source scaled by its alpha is added to the destination, so
		      // this pass can only brighten what is already drawn.
		      gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		      gl.glBlendEquation(GL20.GL_FUNC_ADD);

		      this.shader.d();
		      this.shader.a("u_mvpMatrix", this.mvp);
		      this.shader.a("u_fogDensityAtBottomNeg", this.scene.inverseFog);
		      this.shader.a("u_fogColorAtBottom", this.scene.fogColor);
		      this.shader.a("u_lightDiffuse", this.scene.lights.diffuse);
		      // Draws the ripples mesh, whose heights and normals Ripples.render rewrites each
		      // frame.
		      this.scene.ripples.mesh.a(this.shader);
		      ShaderProgram.e();

		      gl.glDisable(GL20.GL_BLEND);
		    }
	}
}
