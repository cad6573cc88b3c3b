/*
 * Runs the water simulation on a grid of about 50 cells across the average of width and height,
 * and turns it into heights and normals of a mesh that Bottom draws. render adds frame time to an
 * accumulator, runs as many fixed steps as fit, rains drops near the edges, then shows the
 * previous grid, the current one or a blend of the two, depending on the leftover fraction. Touch
 * input reaches the grid only through addDrop, and only while scene.cameraTouch is on.
 * renderingEnabled is fixed at false, so the offscreen pass is skipped and begin throws.
 */
package com.jw.lwp.aqua.scene;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.n;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Height-field water surface. Two grids alternate as the current and previous step and advance at
 * a fixed step. Rain, touches and droplets write disturbances into the grid.
 */
final public class Ripples extends OffscreenBuffer {
	//the scene this ripples belongs to
	private final WaterScene scene;
	/**
	 * Fixed to false in the constructor, so shader, mvp and camera stay null and only the mesh is
	 * updated.
	 */
	public final boolean renderingEnabled;
	private final float stepTime;
	private float accumulator;
	private final float frameTime;
	public final Vector3 size;
	public final float scale;
	public final int cellsX;
	public final int cellsY;
	private float cellWidth;
	public final float heightScale;
	public final float invHeightScale;
	private final float dropStrength;
	private final float dropRate;
	private final float damping;
	private final float radius;
	private final float radiusWorld;
	private final float spacing;
	private final float spacingSq;
	private final float maxDistance;
	private float[][] current;
	private float[][] previous;
	private float[] previousRow;
	private float[] currentRow;
	private float[] blendRow;
	private float[][] blended;
	private float[][] displayed;
	private j camera = null;
	private ShaderProgram shader = null;
	private Matrix4 mvp = null;
	private Vector3 dropPos = new Vector3();
	private float dropTimer = 0;
	private float uStep;
	private float vStep;
	private int normalSize;
	private int heightOffset;
	private int stride;
	private float[] vertices;
	public final Mesh mesh;
	/**
	 * Scratch vectors reused by dropletDrop, like dropPos and dropCell elsewhere, so that no
	 * vectors are created per call.
	 */
	Vector3 point = new Vector3();
	Vector3 origin = new Vector3();
	Vector3 direction = new Vector3();
	private Vector2 dropCell = new Vector2();
	
	public Ripples(WaterScene scene, float width, float height, float fboWidth, float fboHeight){
		super(fboWidth, fboHeight);
		
		this.scene = scene;
		this.renderingEnabled = false;
		
		this.stepTime = this.scene.stepTime;
		// Starting at one full step means the first render with any positive dt runs a step.
		this.accumulator = this.stepTime;
		
		this.frameTime = this.scene.frameTime;
		
		this.size = new Vector3(width, height, 0);
		// Cells per world unit. Example: 100 by 60 averages 80, so scale is 0.625, giving 62 by 37
		// cells of width 100/62, about 1.61.
		this.scale = 50.0f / ((this.size.a + this.size.b)/2.0f);
		this.cellsX = (int)(scale*this.size.a);
		this.cellsY = (int)(scale*this.size.b);
		this.cellWidth = this.size.a / this.cellsX;
		// Grid values stay within [-1, 1], so a vertex rises or falls at most one cell width.
		this.heightScale = this.cellWidth;
		this.invHeightScale = 1.0f / this.heightScale;
		
		this.dropStrength = this.scene.settings.waterTurbulence;
		// Rain drops per unit of time, set at 1% of the cell count; 62 by 37 cells give about
		// 22.9.
		this.dropRate = 0.01f * (this.cellsY * this.cellsX);
		this.damping = this.scene.settings.waterDamping;
		this.radius = 4.0f;
		// The 4-cell drop radius in world units, followed by the values derived from it; with
		// scale 0.625 these are radiusWorld 6.4, spacing 3.84 and maxDistance 8.32.
		this.radiusWorld = this.radius / this.scale;
		this.spacing = this.radius * 0.6f * (1f / this.scale);
		this.spacingSq = this.spacing * this.spacing;
		this.maxDistance = this.radiusWorld * 1.3f;
		
		this.current = new float[cellsX+1][cellsY+1];
		this.previous = new float[cellsX+1][cellsY+1];
		this.blended = new float[cellsX+1][cellsY+1];
		
		this.displayed = this.previous;
		
		VertexAttributes attr = new VertexAttributes(
				new VertexAttribute(0, 3, "a_position"),
				new VertexAttribute(3, 2, "a_texCoord0"),
				new VertexAttribute(2, 3, "a_normal"));
		
		this.uStep = 1f / this.cellsX;
		this.vStep = 1f / this.cellsY;
		// normalSize is used below as the float offset of the normal within a vertex, and
		// heightOffset as the offset of the position's third component.
		this.normalSize = attr.a(2).c / 4;
		this.heightOffset = attr.a(0).c / 4 + 2;
		this.stride = attr.a / 4;
		this.vertices = new float[(this.cellsX+1)*(this.cellsY+1)*this.stride];
		this.mesh = GridMesh.build(
				new Vector2(0, 0), 
				new Vector2(this.size.a, this.size.b), 
				this.cellsX, 
				this.cellsY, 
				attr);
		
		this.mesh.b(this.vertices);
		int index = 0;
		// Fills the declared layout, 8 floats per vertex: position, uv, then a normal of (0,0,2).
		// Border vertices keep this height and normal, because render only rewrites interior ones.
		for(int y=0;y<=this.cellsY;++y){
			for(int x=0;x<=this.cellsX;++x){
				//position
				this.vertices[index++] =  (this.size.a * x)*this.uStep;
				this.vertices[index++] =  (this.size.b * y)*this.vStep;
				this.vertices[index++] =  0;
				
				//uv
				this.vertices[index++] =  x*this.uStep;
				this.vertices[index++] =  1 - y*this.vStep;
				
				//normal
				this.vertices[index++] =  0;
				this.vertices[index++] =  0;
				this.vertices[index++] =  2;
			}
		}
		this.mesh.a(this.vertices);
		
		if(this.renderingEnabled){
			this.shader = this.scene.assets.load("data/shaders/Ripples/ripples", ShaderProgram.class);
			this.mvp = new Matrix4();
			this.camera = new j();
			this.camera.b(this.size.a, this.size.b);
			this.reset();
		}
		
	}
	
	/**
	 * dropping droplet on calculation map.
	 * 
	 * @param p - drop position to calculation map (local)
	 * @param magnitude
	 * @param set - true adds the drop to the current height, false raises the height to at least the drop
	 */
	private void addDrop(Vector3 p, float magnitude, boolean set){
		// The local position is converted to cell coordinates with scale and truncated to the
		// center cell cx, cy.
		this.dropCell.a(p.a, p.b);
		this.dropCell.a(this.scale);
		
		int cx = (int)this.dropCell.g;
		int cy = (int)this.dropCell.h;
		
		int r = (int)Math.ceil(radius);
		// Bounds are clamped to the interior and the loops exclude hx and hy, so border rows and
		// columns are never written and stay at 0. Example: a drop one cell left of the grid, with
		// cx -1, touches only x 1 and 2.
		int lx = Math.max(1, cx - r);
		int hx = Math.min(this.cellsX, cx + r);
		int ly = Math.max(1, cy - r);
		int hy = Math.min(this.cellsY, cy + r);
		
		for(int x=lx;x<hx;x++){
			this.currentRow = this.current[x];
			for(int y=ly;y<hy;y++){
				// Distance measured in radii: 0 at the center and above 1 beyond the radius, where
				// cells are skipped.
				float distance = (float)Math.sqrt(this.dropCell.c(x, y)) / this.radius;
				if(distance > 1) continue;
				
				float drop = (MathUtils.a(distance * 3.1415927f) + 1) / 2 * magnitude;
				if(set){
					this.currentRow[y] += drop;
				}else{
					if(drop > this.currentRow[y])
						this.currentRow[y] = drop;
				}
				// Results are clamped to [-1, 1], the same range the simulation step keeps.
				if(this.currentRow[y] > 1){
					this.currentRow[y] = 1;
				}else{
					if(this.currentRow[y]<-1)
						this.currentRow[y] = -1;
				}
			}
		}
	}

	@Override
	public final void release(){
		//disposing mesh
		this.mesh.dispose();
		
		//disposing shader
		if(this.renderingEnabled){
			this.scene.assets.unload("data/shaders/Ripples/ripples");
		}
		
		super.release();
	}
	
	public final void render(GL20 gl, float dt){
		//updating ripples
		this.accumulator += dt;
		// Strict comparison leaves a leftover of at most one stepTime for interpolation. Example:
		// stepTime 0.02 and an accumulator of 0.05 run two steps and leave 0.01.
		while(this.accumulator>this.stepTime){
			this.accumulator -= this.stepTime;
			for(int x=1;x<this.cellsX;x++){
				this.previousRow = this.previous[x];
				float[] prevRowM = this.current[x-1];
				this.currentRow = this.current[x];
				float[] nextRowM = this.current[x+1];
				for(int y=1;y<this.cellsY;y++){
					float prevCol = this.previousRow[y];
					// Wave step: half the sum of the four neighbours in current, minus this cell's
					// older value. The result overwrites previous in place, which works because
					// each previous cell is read only once, just before it is replaced.
					float newCol = 0.5f * (prevRowM[y] + nextRowM[y] 
							+ this.currentRow[y+1] + this.currentRow[y-1])
						- prevCol;
					if(newCol > 1){
						newCol = 1;
					}else if(newCol < -1){
						newCol = -1;
					}
					// Damping is applied after clamping, so a damping below 1 shrinks every wave a
					// little on each step.
					this.previousRow[y] = newCol * this.damping;
				}
			}
			
			if(this.dropStrength > 0.00010f){

		        // Rain starts a quarter radius beyond an edge, so only part of each drop's circle
		        // reaches the interior cells.
		        float dropPoint = (this.radiusWorld  / 4.0f); 
				// dropTimer carries fractional drops across steps; each whole unit releases one
				// drop.
				this.dropTimer += this.dropRate * this.stepTime;
				//while the dropTimer is greater than 1.0 we should raining a drop
				while(this.dropTimer >= 1.0f){
					this.dropTimer -= 1.0f;
					//random drop just outside one of the edges
					if(MathUtils.b()){
						this.dropPos.a = MathUtils.c() * this.size.a;
						this.dropPos.b = (MathUtils.b()) 
								? this.size.b + (dropPoint) 
								: -(dropPoint);
					}else{
						this.dropPos.a = (MathUtils.b())
								? this.size.a + (dropPoint)
								: -(dropPoint);
						this.dropPos.b = MathUtils.c() * this.size.b;
					}
					this.dropPos.c = 0;
					// Rain strength grows with the square of turbulence: a turbulence of 0.5 gives
					// 0.075.
					this.addDrop(this.dropPos, (this.dropStrength * this.dropStrength) * 0.3f, true);
				}
			}
			
			// After the swap, current holds the grid just computed and previous holds the one
			// before it.
			float[][] temp = this.previous;
			this.previous = this.current;
			this.current = temp;
		}

		// The fraction of a step elapsed since the last one, between 0 and 1.
		float residual = this.accumulator / this.stepTime;
		if(this.frameTime == this.stepTime){
			//exact sync, no interpolation
			this.displayed = this.current;
		}else{
			//interpolate between the last two states
			if(residual<0.05f){
				this.displayed = this.previous;
			}else if(residual>0.95f){
				this.displayed = this.current;
			}else{
				//linear interpolation
				float residualReverse = (1.0f - residual);
				for(int x=1;x<this.cellsX;x++){
					this.previousRow = this.previous[x];
					this.currentRow = this.current[x];
					this.blendRow = this.blended[x];
					for(int y=1;y<this.cellsY;y++){
						// Example: residual 0.4 weights current by 0.4 and previous by 0.6; the
						// borders of blended are never written and stay 0.
						this.blendRow[y] = (this.currentRow[y] * residual) + (this.previousRow[y] * residualReverse);
					}
				}
				this.displayed = this.blended;
			}
		}
		
		//write heights and normals of the displayed state into the vertices
		float[][] d = this.displayed;
		// index starts at the second row of cellsX+1 vertices, and the increments before and after
		// the inner loop skip the first and last vertex of each row, so only interior vertices
		// change.
		for(int y=1, index=this.stride*(this.cellsX+1);y<this.cellsY;++y){
			index += this.stride;
			for(int x=1;x<this.cellsX; ++x){
				// Central differences; the normal (dx, dy, 1) is left unnormalized, and dx and dy
				// are in grid units, not scaled by heightScale.
				float dx = d[x-1][y] - d[x+1][y];
				float dy = d[x][y-1] - d[x][y+1];
				
				this.vertices[this.heightOffset+index] = d[x][y] * this.heightScale;
				this.vertices[index+this.normalSize+0] = dx;
				this.vertices[index+this.normalSize+1] = dy;
				this.vertices[index+this.normalSize+2] = 1;
				index += this.stride;
			}
			index += this.stride;
		}
		// Uploaded on every call so that Bottom's pass over this mesh sees the latest displayed
		// grid.
		this.mesh.a(this.vertices);
		if(this.renderingEnabled){
			
			this.bind();
			gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
			
			//updating mvp matrix
			this.mvp.a(this.transform);
			this.mvp.b(this.camera.f);
			this.shader.d();
			this.shader.a("u_mvpMatrix", this.mvp);
			this.shader.a("u_texture", 0);
			this.mesh.a(shader);
			ShaderProgram.e();

			this.unbind();
		}
	}
	
	@Override
	public final void begin(n batch){
		//rendering must be enabled
		if(!this.renderingEnabled)
			throw new GdxRuntimeException("rendering finc of this object was disabled! Look at initialization code and attribute: RipplesMesh.renderingEnabled");
		
		super.begin(batch);		
	}
	
	public final boolean drop(Vector3 worldPos){
		//here, we are going to disturb the water's surface
		boolean rc = false;
		// Returns false only when camera touch is off, in which case nothing is disturbed.
		if(this.scene.cameraTouch){
			// set=false only raises cells to the drop's value, so touching the same place
			// repeatedly does not add up past what one touch gives.
			this.addDrop(worldPos, 0.7f, false);
			rc = true;
		}
		return rc;
	}

	public final boolean dropletDrop(Vector3 worldPos, int pointer){
		boolean rc = false;
		
		if(this.scene.cameraTouch) {
			float intensity = 0.7f;

			// Only pointers below 10 look up a droplet and add drops; other pointers add nothing
			// but still return true.
			if (pointer < 10) {
				// pointer must be a valid index into scene.droplets.
				Droplet droplet = this.scene.droplets[pointer];

				// Scaled by droplet.velocity, size and maxDistance, and capped at 0.7.
				intensity = droplet.velocity.c() * 0.7f * droplet.size / this.maxDistance;
				if (intensity > 0.7f)
					intensity = 0.7f;

				float distSq = droplet.velocity.d();
				// Longer moves lay drops along a line at spacing intervals, starting one spacing
				// from origin and stopping before dist; shorter moves drop once at worldPos.
				// Example: dist 10 with spacing 3.84 places drops at 3.84 and 7.68.
				if (distSq > this.spacingSq) {
					float dist = (float) Math.sqrt(distSq);
					float step = this.spacing;

					// origin is derived from worldPos and the velocity, and direction from the
					// velocity and 1/dist.
					this.origin.a(worldPos);
					this.origin.c(droplet.velocity);

					this.direction.a(droplet.velocity);
					this.direction.a(1.0f / dist);
					while (step < dist) {
						this.point.a = this.origin.a + this.direction.a * step;
						this.point.b = this.origin.b + this.direction.b * step;
						this.point.c = this.origin.c + this.direction.c * step;

						this.addDrop(this.point, intensity, true);
						step += this.spacing;
					}
				} else {
					this.addDrop(worldPos, intensity, true);
				}
			}
			rc = true;
		}
		return rc;
	}
	
	public final boolean dragDrop(Vector3 worldPos){
		//here, we are going to disturb the water's surface
		boolean rc = false;
		if(this.scene.cameraTouch){
			// Behaves the same as drop: a non-stacking 0.7 bump, added only while cameraTouch is
			// on.
			this.addDrop(worldPos, 0.7f, false);
			rc = true;
		}
		return rc;
	}
}
