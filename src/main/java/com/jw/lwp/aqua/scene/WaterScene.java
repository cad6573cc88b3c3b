/*
 * Sets up and runs an interactive underwater wallpaper scene. The constructor first works out the
 * view geometry from the screen size: a padded render size, two perspective cameras and the pan
 * limits. It then works out light and fog colors from the settings, and last builds the scene
 * parts, each of which takes the scene as its context. Each render call turns the drag gathered by
 * the touch callbacks since the last frame into a clamped camera target and eases the scene camera
 * toward it, with the second camera following. It then renders ripples, refraction, water and
 * background, clears per-frame droplet flags and sleeps to cap the frame rate. Touch callbacks use
 * a pointer index below 10 to pick one of the droplets and pass the touch point on to ripples.
 */
package com.jw.lwp.aqua.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;
import com.jw.lwp.aqua.AquaGame;
import com.jw.lwp.aqua.base.SceneBase;
import com.jw.lwp.aqua.fish.FishSchool;
import com.jw.lwp.aqua.fish.ShadowRenderer;

public final class WaterScene extends SceneBase implements InputProcessor {
	public final com.badlogic.gdx.graphics.g2d.h spriteBatch;
	public final com.badlogic.gdx.graphics.a.a.b modelBatch;
	public final SceneSettings settings;

	public final float frameTime;
	/**
	 * Seconds per frame at the configured frame rate, e.g. 30 fps gives about 0.0333; frameNanos
	 * below holds the same budget in nanoseconds for the sleep at the end of render.
	 */
	public final float stepTime;

	public final Vector3 screenSize;
	public final float aspect;
	public final boolean portrait;
	public final boolean landscape;
	public final boolean nonSquare;
	public final boolean hasHorizontalPadding;
	public final boolean cameraTouch;
	public final boolean hasReflection;
	public final boolean fishShadows;

	public final Vector3 viewport;
	public final float viewportLength;
	public final Vector3 viewportCenter;
	public final float margin;
	public final Vector3 innerBounds;

	public final float zoom;
	public final Vector3 scaledSize;
	public final Vector3 paddedSize;
	public final Vector3 halfPadded;
	public final Vector3 renderSize;
	public final float renderAspect;
	public final float waterHeight;
	public final float fovX;
	public final float fovY;
	public final float cameraDistanceY;
	public final float cameraDistanceX;
	public final Vector3 nearPoint;
	public final float perspectiveScale;
	public final Vector3 scaledInner;
	public final Vector3 overflow;
	public final Vector3 halfOverflow;
	public final Vector3 minOffset;
	public final Vector3 maxOffset;
	public final PerspectiveCamera fovCamera;
	public final PerspectiveCamera sceneCamera;

	public final float envReflectionStrength;

	public final Lights lights;
	public final float fogStrength;
	public final float murkiness;
	public final float fogDensity;
	public final float fogPerDepth;
	public final Color baseColor;
	public final float fogFactor;
	public final float inverseFog;
	public final Color fogColor;
	public final Color fishScalesColor;
	public final Color fishFinsColor;

	public final Background background;
	public final Ripples ripples;
	public final Reflection reflection;
	public final Bottom bottom;
	public final FishSchool fishSchool;
	public final ShadowRenderer shadowRenderer;
	public final Refraction refraction;
	public final WaterRenderer waterRenderer;
	public final Droplet[] droplets;

	long frameStart;
	long lastFrameStart;
	long frameElapsed;
	final long frameNanos;
	public final float minFrameStep = 1f / 15f;

	// Places the camera target horizontally according to the current wallpaper offset.
	public final void centerCamera() {
		if(hasHorizontalPadding) {
			float tx = wallpaper.xOffset;
			// Any of these three checks falls back to 0.5, the middle of the pan range. That
			// happens when the offset is outside [0, 1], when the desired width is no wider than
			// the screen, or when the offset step is 0 or at least 1.
			if(tx < 0f || tx > 1f) tx = 0.5f;
			if(wallpaper.desiredWidth() - Math.round(screenSize.a) <= 0) tx = 0.5f;
			if(wallpaper.xOffsetStep == 0f || wallpaper.xOffsetStep >= 1f) tx = 0.5f;
			// Portrait example with aspect 0.5: overflow.a is 0.45, so tx = 1 gives 0.5 + 0.5 *
			// 0.45 = 0.725, which equals maxOffset.a.
			cameraTarget.a(viewportCenter.a + (tx - 0.5f) * overflow.a, cameraTarget.b, cameraDistanceX);
		}
	}

	/**
	 * smoothVelocity carries over between frames so the camera speed changes gradually; the other
	 * three are per-frame scratch values overwritten before use.
	 */
	Vector3 smoothVelocity = new Vector3();
	Vector3 remainingOffset = new Vector3();
	Vector3 targetVelocity = new Vector3();
	Vector3 cameraStep = new Vector3();
	private com.badlogic.gdx.math.k dragInput = new com.badlogic.gdx.math.k();
	/**
	 * Number of drag events since the last render; render divides the summed deltas by it to get
	 * an average, then resets both.
	 */
	private int dragCount = 0;
	private Vector3 cameraTarget;
	private Vector3 touchPoint = new Vector3();
	private com.badlogic.gdx.math.h touchPlane = new com.badlogic.gdx.math.h(new Vector3(0f, 0f, 1f));
	public float delta = 0f;

	private com.badlogic.gdx.graphics.g2d.a_2 texture = null;

	public WaterScene(AquaGame game, SceneSettings sceneSettings) {
		super(game);
		this.settings = sceneSettings;
		this.spriteBatch = new com.badlogic.gdx.graphics.g2d.h();
		this.modelBatch = new com.badlogic.gdx.graphics.a.a.b();
		this.frameStart = System.nanoTime();
		// Starting both stamps at the same moment makes the first frame's elapsed time count from
		// construction.
		this.lastFrameStart = frameStart;
		this.frameTime = 1f / settings.framerate;
		this.frameNanos = (long)(frameTime * 1e9);
		this.stepTime = 1f / settings.waterSpeed;
		this.screenSize = new Vector3(Gdx.graphics.e(), Gdx.graphics.f(), 0f);
		this.aspect = screenSize.a / screenSize.b;
		this.portrait = aspect < 1f;
		this.landscape = aspect > 1f;
		// A square screen leaves both flags false, so nonSquare is false and render ignores drags
		// for panning.
		this.nonSquare = portrait || landscape;
		this.hasHorizontalPadding = true;
		this.cameraTouch = true;
		this.hasReflection = true;
		this.fishShadows = sceneSettings.fishShadows;
		this.viewport = new Vector3(1f, 1f, 0f);
		this.viewportLength = viewport.f();
		this.viewportCenter = new Vector3(viewport.a / 2f, viewport.b / 2f, 0f);
		this.margin = 0.05f;
		this.innerBounds = new Vector3(viewport.a - margin * 2f, viewport.b - margin * 2f, 0f);
		this.zoom = 1f;
		this.scaledSize = new Vector3();
		// The longer screen side fills the inner bounds. Aspect 2 gives scaledSize (0.9, 0.45),
		// aspect 0.5 gives (0.45, 0.9), and aspect exactly 1 takes the else branch for (0.9, 0.9).
		if(aspect > 1f) {
			float w = innerBounds.a * zoom;
			scaledSize.a(w, w / aspect, 0f);
		} else {
			float h = innerBounds.b * zoom;
			scaledSize.a(aspect * h, h, 0f);
		}
		this.paddedSize = new Vector3(scaledSize.a + margin * 2f, scaledSize.b + margin * 2f, 0f);
		this.halfPadded = new Vector3(paddedSize).a(0.5f);
		// Pixels grow by the padded-to-scaled ratio on each axis. A 1080x2160 portrait screen with
		// paddedSize (0.55, 1.0) and scaledSize (0.45, 0.9) renders at 1320x2400, so renderAspect
		// is 0.55.
		this.renderSize = new Vector3(Math.round(screenSize.a * paddedSize.a / scaledSize.a), Math.round(screenSize.b * paddedSize.b / scaledSize.b), 0f);
		this.renderAspect = renderSize.a / renderSize.b;
		this.waterHeight = 0.18f;
		// 60 degrees in radians, narrowed as the aspect ratio grows
		this.fovX = 1.0471976f / (0.5f + aspect * 0.5f);
		this.fovY = 1.0471976f / (0.5f + renderAspect * 0.5f);
		// Distance at which half the given height exactly fills half the field of view: (h / 2) /
		// tan(fov / 2); fovCamera uses the padded height, sceneCamera the scaled one.
		this.cameraDistanceY = (1f / (float)Math.tan(fovY / 2f)) * (paddedSize.b / 2f);
		this.cameraDistanceX = (1f / (float)Math.tan(fovX / 2f)) * (scaledSize.b / 2f);
		this.nearPoint = new Vector3(0f, 0f, waterHeight);
		// Ratio of the distance to a plane waterHeight nearer the camera over the full camera
		// distance, e.g. a distance of 0.536 gives (0.536 - 0.18) / 0.536, about 0.664.
		this.perspectiveScale = (cameraDistanceX - waterHeight) / cameraDistanceX;
		this.scaledInner = new Vector3(innerBounds).a(perspectiveScale);
		// Pan range left over inside the inner bounds. In portrait only .a is nonzero and in
		// landscape only .b, e.g. aspect 2 gives overflow.b 0.45, so the target's .b may run from
		// 0.275 to 0.725; a square screen cannot pan.
		this.overflow = new Vector3(innerBounds.a - scaledSize.a, innerBounds.b - scaledSize.b, 0f);
		this.halfOverflow = new Vector3(overflow).a(0.5f);
		this.minOffset = new Vector3(viewportCenter.a - halfOverflow.a, viewportCenter.b - halfOverflow.b, 0f);
		this.maxOffset = new Vector3(viewportCenter.a + halfOverflow.a, viewportCenter.b + halfOverflow.b, 0f);
		// The field of view goes in as degrees, converted from radians by 180/pi; near and far are
		// a fifth and five times the scene camera distance for both cameras.
		this.fovCamera = new PerspectiveCamera(fovY * 57.295776f, paddedSize.a, paddedSize.b);
		this.fovCamera.near = cameraDistanceX / 5f;
		this.fovCamera.far = cameraDistanceX * 5f;
		this.fovCamera.a();
		this.sceneCamera = new PerspectiveCamera(fovX * 57.295776f, scaledSize.a, scaledSize.b);
		this.sceneCamera.near = cameraDistanceX / 5f;
		this.sceneCamera.far = cameraDistanceX * 5f;
		this.sceneCamera.a();
		fovCamera.position.a(viewport.a / 2f, viewport.b / 2f, cameraDistanceY);
		fovCamera.direction.a(0f, 0f, -1f);
		fovCamera.up.a(0f, 1f, 0f);
		fovCamera.b();
		sceneCamera.position.a(viewport.a / 2f, viewport.b / 2f, cameraDistanceX);
		sceneCamera.direction.a(0f, 0f, -1f);
		sceneCamera.up.a(0f, 1f, 0f);
		sceneCamera.b();
		// The target starts where the scene camera already is, so render does not move the camera
		// until a drag or centerCamera changes it.
		this.cameraTarget = new Vector3(sceneCamera.position);
		this.envReflectionStrength = sceneSettings.envReflectionStrength;
		this.lights = new Lights();
		lights.direction.a(0f, -2.0f, -10.0f).e();
		// Light color: environment color brightened so its strongest channel reaches 1
		Color hi = new Color(sceneSettings.envColor);
		float mx = Math.max(Math.max(hi.r, hi.g), hi.b);
		hi.r += 1f - mx;
		hi.g += 1f - mx;
		// Example: envColor (0.2, 0.4, 0.6) has a strongest channel of 0.6, so 0.4 is added to
		// each channel, giving (0.6, 0.8, 1.0).
		hi.b += 1f - mx;
		lights.diffuse.a(hi);
		// Ambient color: partly desaturated environment color, remapped into [lo, hi2]
		float lo = (1.0f - envReflectionStrength) * 0.15f;
		float hi2 = 1.0f - 0.15f * envReflectionStrength;
		// This local shadows the baseColor field, which is later set from the water color rather
		// than this ambient value.
		Color baseColor = new Color(sceneSettings.envColor);
		float max = Math.max(Math.max(baseColor.r, baseColor.g), baseColor.b);
		baseColor.r = baseColor.r * 0.6f + (1f - 0.6f) * max;
		baseColor.g = baseColor.g * 0.6f + (1f - 0.6f) * max;
		baseColor.b = baseColor.b * 0.6f + (1f - 0.6f) * max;
		baseColor.r = baseColor.r * (hi2 - lo) + lo;
		baseColor.g = baseColor.g * (hi2 - lo) + lo;
		// With envReflectionStrength 0.5, lo is 0.075 and hi2 is 0.925, so envColor (0.2, 0.4,
		// 0.6) first mixes toward its maximum as (0.36, 0.48, 0.6) and then remaps to about
		// (0.381, 0.483, 0.585).
		baseColor.b = baseColor.b * (hi2 - lo) + lo;
		lights.ambient.a(baseColor);
		this.fogStrength = 0.6f;
		// Full water clarity makes murkiness 0, which makes fogDensity and fogFactor 0 as well.
		this.murkiness = (1.0f - sceneSettings.waterClarity) * (1.0f + 0.5f * fogStrength);
		this.fogDensity = fogStrength * murkiness;
		// Multiplying here by 1/waterHeight cancels the waterHeight factor in fogFactor. So
		// fogFactor works out to clamp(murkiness - fogDensity/2). With waterClarity 0.5,
		// murkiness is 0.65 and fogDensity 0.39, which gives a fogFactor of 0.455.
		this.fogPerDepth = com.badlogic.gdx.math.c.a(murkiness - fogDensity / 2f, 0f, 1f) * (1.0f / waterHeight);
		this.baseColor = sceneSettings.waterColor;
		this.fogFactor = com.badlogic.gdx.math.c.a((waterHeight - 0f) * fogPerDepth, 0f, 1f);
		this.inverseFog = 1.0f - fogFactor;
		this.fogColor = this.baseColor.b().a(fogFactor);
		// Alpha is set back to 1 so the fog color stays opaque whatever fogFactor was applied
		// before.
		this.fogColor.a = 1f;
		this.fishScalesColor = sceneSettings.fishScalesColor;
		this.fishFinsColor = sceneSettings.fishFinsColor;
		// The parts get the scene while it is still being built, so only fields assigned above are
		// set for them to read.
		this.background = new Background(this);
		this.ripples = new Ripples(this, viewport.a, viewport.b, renderSize.a, renderSize.b);
		this.reflection = new Reflection(this);
		this.bottom = new Bottom(this, hasReflection);
		this.fishSchool = new FishSchool(this);
		this.shadowRenderer = new ShadowRenderer(this, fishSchool, fishShadows);
		shadowRenderer.updateShadowColor(new Color(0f, 0f, 0f, 0.55f));
		this.refraction = new Refraction(this, renderSize.a, renderSize.b);
		refraction.begin(com.badlogic.gdx.graphics.n.RGB565);
		this.waterRenderer = new WaterRenderer(this);
		// One droplet per pointer index; every touch callback checks pointer < 10 before indexing
		// this array.
		this.droplets = new Droplet[10];
		for(int i = 0; i < 10; i++) droplets[i] = new Droplet(this);
	}

	// Projects a screen position onto the water plane.
	private void unprojectTouch(int screenX, int screenY, Vector3 out) {
		com.badlogic.gdx.math.b.a(sceneCamera.a(screenX, screenY), touchPlane, out);
	}

	@Override
	public final void show() {
		super.show();
		// Centering before input is installed sets the first camera target, and render then eases
		// the camera there.
		centerCamera();
		background.fadeIn();
		// The scene receives touches from here until hide.
		Gdx.input.setInputProcessor(this);
	}

	@Override
	public final void render(float delta) {
		this.delta = delta;
		super.render(delta);
		if(nonSquare && dragCount > 0) {
			if(portrait) {
				// Portrait pans along .a with horizontal drags and landscape along .b with
				// vertical ones. The average drag, as a share of the screen size, scales the
				// overflow, with the sign flipped; e.g. an average of -108 px on a 1080 px wide
				// screen moves the target 0.045 when overflow.a is 0.45.
				cameraTarget.a += -dragInput.g / dragCount / screenSize.a * overflow.a;
				cameraTarget.a = com.badlogic.gdx.math.c.a(cameraTarget.a, minOffset.a, maxOffset.a);
			}
			if(landscape) {
				cameraTarget.b += -dragInput.h / dragCount / screenSize.b * overflow.b;
				cameraTarget.b = com.badlogic.gdx.math.c.a(cameraTarget.b, minOffset.b, maxOffset.b);
			}
		}
		// Cleared every frame, even when no panning happened, so drags on a square screen never
		// build up.
		dragInput.a(0.0f, 0.0f);
		dragCount = 0;
		// Ease the camera towards the target offset
		remainingOffset.a(cameraTarget).c(sceneCamera.position);
		// Only the in-plane offset counts; each camera keeps its own distance.
		remainingOffset.c = 0.0f;
		if(remainingOffset.d() > 0.001f) {
			// Speed per axis is the offset times min(1, offset squared * 500 / viewport.a
			// squared): an offset of 0.045 saturates at full speed, while 0.02 gives a factor of
			// 0.2 and a speed of 0.004.
			float dp = remainingOffset.a * remainingOffset.a * 500f / (viewport.a * viewport.a);
			if(dp > 1f) dp = 1f;
			targetVelocity.a = dp * remainingOffset.a;
			dp = remainingOffset.b * remainingOffset.b * 500f / (viewport.a * viewport.a);
			if(dp > 1f) dp = 1f;
			targetVelocity.b = dp * remainingOffset.b;
			targetVelocity.b(0.5f);
			// Capping the change to within 1 of the last frame's velocity keeps acceleration
			// bounded.
			targetVelocity.a = com.badlogic.gdx.math.c.a(targetVelocity.a, smoothVelocity.a - 1f, smoothVelocity.a + 1f);
			targetVelocity.b = com.badlogic.gdx.math.c.a(targetVelocity.b, smoothVelocity.b - 1f, smoothVelocity.b + 1f);
			smoothVelocity.a(targetVelocity);
			cameraStep.a(smoothVelocity.a * delta, smoothVelocity.b * delta, 0.0f);
			// Taking the remaining offset instead of a longer step stops the camera from
			// overshooting the target.
			if(cameraStep.d() > remainingOffset.d()) cameraStep.a(remainingOffset);
			sceneCamera.position.a += cameraStep.a;
			sceneCamera.position.b += cameraStep.b;
			sceneCamera.a();
			// fovCamera follows only in plane and keeps its own distance, cameraDistanceY.
			fovCamera.position.a = sceneCamera.position.a;
			fovCamera.position.b = sceneCamera.position.b;
			fovCamera.a();
		}
		com.badlogic.gdx.graphics.e gl = Gdx.graphics.d();
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		ripples.render(gl, delta);
		refraction.render(gl, delta);
		waterRenderer.render(gl);
		// Runs after the renderers, so they see spawn and removal flags set by this frame's
		// touches. Clearing them here makes each flag last exactly one frame, and droplets
		// released by touch up are despawned here.
		for(Droplet droplet: droplets) {
			if(!droplet.isFree()) {
				if(droplet.pendingRemoval) droplet.despawn();
				droplet.spawned = false;
				droplet.pendingRemoval = false;
			}
		}
		background.render(gl, delta);
		// Cap the frame rate by sleeping off the rest of the frame budget
		this.frameStart = System.nanoTime();
		// The time is measured from the previous render's end stamp, so it includes the gap
		// between calls; e.g. a 33.3 ms budget with 20 ms used sleeps for 13 ms, with the
		// nanoseconds cut down to whole milliseconds.
		this.frameElapsed = frameStart - lastFrameStart;
		if(frameNanos - frameElapsed > 0L) {
			try { Thread.sleep((frameNanos - frameElapsed) / 1000000L); } catch(InterruptedException ignored) {}
			this.frameStart = System.nanoTime();
			this.frameElapsed = frameStart - lastFrameStart;
		}
		// Adding the elapsed time lands exactly on the new frameStart, ready for the next frame.
		this.lastFrameStart += frameElapsed;
	}

	// Touch down: spawns a droplet and starts a ripple.
	@Override
	public final boolean a(int screenX, int screenY, int pointer) {
		unprojectTouch(screenX, screenY, touchPoint);
		// A pointer of 10 or more gets no droplet but still starts a ripple.
		if(pointer < 10) droplets[pointer].spawn(touchPoint);
		if(ripples != null) ripples.drop(touchPoint);
		return true;
	}

	@Override
	public final void hide() {
		InputProcessor ip = Gdx.input.getInputProcessor();
		// Only clears the processor if it is still this scene, so one installed by something else
		// is left in place.
		if(ip == this) Gdx.input.setInputProcessor(null);
		background.setVisible(false);
		super.hide();
	}

	// Touch up: releases the droplet of this pointer.
	@Override
	public final boolean b(int screenX, int screenY, int pointer) {
		unprojectTouch(screenX, screenY, touchPoint);
		// The droplet is only marked here; the next render despawns it.
		if(pointer < 10) droplets[pointer].markForRemoval();
		if(ripples != null) ripples.dragDrop(touchPoint);
		return true;
	}

	@Override
	public final void pause() {
		super.pause();
		if(fishSchool != null) fishSchool.onPause();
	}

	// Touch dragged: moves the droplet and accumulates the drag for camera panning.
	@Override
	public final boolean c(int screenX, int screenY, int pointer) {
		unprojectTouch(screenX, screenY, touchPoint);
		if(pointer < 10) droplets[pointer].update(touchPoint);
		// dragInput.g adds deltaX and dragInput.h subtracts deltaY. dragCount counts events from
		// all pointers, so render averages over every drag event of the frame.
		dragInput.g += Gdx.input.getDeltaX(pointer);
		dragInput.h -= Gdx.input.getDeltaY(pointer);
		dragCount++;
		if(ripples != null) ripples.dropletDrop(touchPoint, pointer);
		return true;
	}

	@Override
	public final void resume() {
		super.resume();
		// Frame timing restarts from now, so the paused time is not counted as one long frame.
		this.frameStart = System.nanoTime();
		this.lastFrameStart = frameStart;
		// Touches held before the pause are dropped, since their touch-up events may never arrive.
		for(Droplet droplet: droplets) droplet.despawn();
		if(fishSchool != null) fishSchool.onResume();
	}

	@Override
	public final void dispose() {
		waterRenderer.scene.assets.unload(waterRenderer.scene.settings.getEnvPath());
		waterRenderer.scene.assets.unload("data/shaders/Surface/surface");
		refraction.release();
		reflection.dispose();
		fishSchool.dispose();
		shadowRenderer.dispose();
		// The bottom's refraction shader is unloaded only when the bottom was built with
		// refraction on.
		if(bottom.refracting) bottom.scene.assets.unload("data/shaders/Bottom/refractions");
		ripples.release();
		background.dispose();
		spriteBatch.a_();
		modelBatch.a_();
		super.dispose();
	}
}
