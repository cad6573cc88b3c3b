/*
 * Picks the background texture from a user file when useCustomBackground is set, otherwise from
 * the packaged path in settings, and falls back to a fallback texture when loading returns null.
 * render draws a mesh spanning the viewport with that texture and the scene fog values through the
 * bottom shader. dispose releases what the constructor acquired.
 */
package com.jw.lwp.aqua.scene;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

/**
 * Draws the background image on a quad covering the viewport,
 * fogged by the bottom shader.
 */
public final class Reflection {
	public Texture texture;
	
	private Mesh mesh;
	private ShaderProgram shader;
	private Matrix4 mvp;
	private boolean ownsTexture = false;
	
	WaterScene scene;
	
	public Reflection(WaterScene scene){
		this.scene = scene;
		
		//initialization of mesh
		this.mesh = GridMesh.build(new Vector2(0, 0), 
				new Vector2(this.scene.viewport.a, this.scene.viewport.b),
				new VertexAttributes(new VertexAttribute(0, 3, "a_position"),
						new VertexAttribute(3, 2, "a_texCoord0")));
		
		//initialization of texture
		if(this.scene.settings.useCustomBackground){
			this.texture = this.scene.assets.loadExternalTexture(this.scene.settings.customBackgroundPath);
		}else{
			this.texture = this.scene.assets.load(this.scene.settings.getBackgroundPath(), Texture.class);
		}
		
		if(this.texture == null){
			this.texture = this.scene.assets.fallbackTexture();
			// ownsTexture records that the fallback was used, so dispose also releases it.
			this.ownsTexture = true;
		}
		this.texture.a(TextureFilter.Linear, TextureFilter.Linear);
		
		//intialization of shader
		this.shader = this.scene.assets.load("data/shaders/Bottom/bottom", ShaderProgram.class);
		
		//initialization of mvp matrix
		this.mvp = new Matrix4();
	}
	
	//disposing
	public final void dispose(){
		this.mesh.dispose();
		// The resource to unload is chosen from the settings at dispose time, so
		// useCustomBackground and the background path must not change between construction and
		// dispose.
		if(this.scene.settings.useCustomBackground){
			this.scene.assets.unloadExternalTexture();
		}else{
			this.scene.assets.unload(this.scene.settings.getBackgroundPath());
		}
		if(this.ownsTexture){
			this.scene.assets.disposeFallbackTexture();
			this.ownsTexture = false;
		}
		this.scene.assets.unload("data/shaders/Bottom/bottom");
	}
	
	/**
	 * rendering the background image
	 */
	public final void render(Matrix4 transform, Camera fovCamera) {
		// Unlike Bottom, no water-height offset matrix is applied here.
		this.mvp.a(transform);
		this.mvp.b(fovCamera.f);

		// The texture is bound to unit 0 to match the u_texture value set below.
		this.texture.a(0);
		this.shader.d();
		this.shader.a("u_mvpMatrix", this.mvp);
		this.shader.a("u_texture", 0);
		this.shader.a("u_fogDensityAtBottomNeg", this.scene.inverseFog);
		this.shader.a("u_fogColorAtBottom", this.scene.fogColor);
		this.mesh.a(this.shader);
		ShaderProgram.e();
	}
}
