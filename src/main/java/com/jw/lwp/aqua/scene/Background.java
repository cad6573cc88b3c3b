/*
 * Fades the scene by drawing a full-screen quad whose alpha ramps between 0 and 1 over 0.7 of the
 * time passed to render. The state decides what is drawn: VISIBLE draws nothing, HIDDEN draws at
 * alpha 1, and the two fading states advance elapsed on each render call. One render after elapsed
 * reaches 0.7, setVisible settles the state, and settling to HIDDEN fires the callback stored by
 * fadeOut.
 */
package com.jw.lwp.aqua.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public final class Background {
	private WaterScene scene;
	private ShaderProgram shader;
	private FadeState state;
	private float alpha;
	private float elapsed;
	private j projection;
	private Mesh mesh;
	private Color baseColor;
	private Color fadeColor;
	private FadeCallback callback = null;
	
	public Background(WaterScene scene){
		this.scene = scene;
		this.shader = this.scene.assets.load("data/shaders/FadeScreen/fade", ShaderProgram.class);
		this.setVisible(false);
		this.projection = new j();
		this.projection.b(1.0f, 1.0f);
		
		VertexAttributes attr = new VertexAttributes(new VertexAttribute(0, 3, "a_position"));
		this.mesh = GridMesh.build(
				new Vector2(0, 0), 
				new Vector2(1, 1), attr);
		
		// Overrides the HIDDEN state that setVisible(false) set above, so a new Background starts
		// VISIBLE and draws nothing.
		this.state = FadeState.VISIBLE;
		this.alpha = 0;
		this.elapsed = 0;
		this.baseColor = Color.c;
		this.fadeColor = new Color(this.baseColor);
	}
	
	public final void dispose(){
		this.mesh.dispose();
		this.scene.assets.unload("data/shaders/FadeScreen/fade");
	}
	
	public final void render(GL20 gl, float dt){
		if(this.state==FadeState.VISIBLE) return;
		
		if(this.state==FadeState.FADING_IN || this.state==FadeState.FADING_OUT){
			// Exact comparison works because elapsed is clamped to exactly 0.7f below; the frame
			// after the ramp ends settles the state, FADING_IN ending VISIBLE and FADING_OUT
			// ending HIDDEN.
			if(this.elapsed==0.7f){
				this.setVisible(this.state == FadeState.FADING_IN);
			}else{
				this.elapsed += dt;
				if(this.elapsed>0.7f)
					this.elapsed = 0.7f;
				
				// Example: elapsed 0.35 gives 0.5; fading out rises from 0 to 1, and fading in is
				// inverted to fall from 1 to 0.
				this.alpha = this.elapsed / 0.7f;
				if(this.state == FadeState.FADING_IN)
					this.alpha = 1.0f - this.alpha;
				
				this.alpha = MathUtils.a(this.alpha, 0, 1);
			}
		}
		
		// The color is rebuilt from baseColor each frame and only the copy gets the alpha, so
		// baseColor itself is never changed.
		this.fadeColor.a(this.baseColor);
		this.fadeColor.a=this.alpha;
		
		//render to gl screen
		gl.glEnable(GL20.GL_BLEND);
		gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		gl.glBlendEquation(GL20.GL_FUNC_ADD);

		this.shader.d();
		this.shader.a("u_mvpMatrix", this.projection.f);
		this.shader.a("u_color", this.fadeColor);
		this.mesh.a(this.shader);
		ShaderProgram.e();
		
		gl.glDisable(GL20.GL_BLEND);
		
	}
	
	public final void fadeOut(FadeCallback callback){
		this.state = FadeState.FADING_OUT;
		this.alpha = 1;
		this.elapsed = 0;
		this.callback = callback;
	}
	
	public final void setVisible(boolean visible){
		if(visible && this.state != FadeState.VISIBLE){
			this.state = FadeState.VISIBLE;
			this.alpha = 0;
			this.elapsed = 0;
		}else if(!visible && this.state != FadeState.HIDDEN){
			this.state = FadeState.HIDDEN;
			this.alpha = 1;
			this.elapsed = 0;
			
			if(this.callback != null){
				this.callback.onHidden(scene);
			}
		}
		
		// Every call clears the callback, even one that changes nothing, so a fade-in completing
		// after fadeOut discards it unfired.
		this.callback = null;
	}
	
	public final FadeState getState(){
		return this.state;
	}
	
	public final void fadeIn(){
		// fade == changing the alpha channel within specific duration
		this.state = FadeState.FADING_IN;
		this.alpha = 0;
		this.elapsed = 0;
	}
	
	

}
