/*
 * Draws fish shadows by rendering the school's bodies again with the shadow shader. The matrix
 * folds in a projection along the scene light direction, and the model is switched to overlay
 * tiles from the shadow texture. If the shader fails to load or its c() check is false, enabled is
 * cleared and render and dispose do nothing. Each render call first scales every body by its depth
 * and draws those whose height times shadowReach stays below waterHeight. It then resets the scale
 * fields and switches the model back to its body tiles, so the normal fish pass is unaffected.
 * updateShadowColor supplies the shadowColor that ShadowShader uploads.
 */
package com.jw.lwp.aqua.fish;

import com.badlogic.gdx.graphics.a_2;
import com.badlogic.gdx.graphics.q;
import com.badlogic.gdx.graphics.s;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.l;
import com.jw.lwp.aqua.AquaGame;
import com.jw.lwp.aqua.scene.WaterScene;
import com.jw.lwp.aqua.util.Interpolation;

public final class ShadowRenderer {

    final WaterScene world;

    public boolean enabled;
    /**
     * Used both for the draw cutoff in render and as u_shadowScattering in ShadowShader.
     */
    float shadowReach;

    private FishBody[] bodies;
    private Renderable renderable;
    private com.badlogic.gdx.graphics.glutils.k shader;
    private ShadowShader shaderBinder;
    private q shadowTexture;
    private String texturePath;
    private float depthScale;

    private Matrix4 modelShadowMatrix;
    private Matrix4 shadowProjection;

    private com.badlogic.gdx.graphics.b inputColor = new com.badlogic.gdx.graphics.b();

    com.badlogic.gdx.graphics.b shadowColor = new com.badlogic.gdx.graphics.b();

    public ShadowRenderer(WaterScene world, FishSchool school, boolean enabled) {
        this.world = world;
        this.enabled = enabled;
        if (this.enabled) {
            shader = world.assets.load("data/shaders/Model/shadow",
                    com.badlogic.gdx.graphics.glutils.k.class);
            if (shader != null && shader.c()) {
                this.renderable = school.model;
                // These are the bodies of the fish present at construction. render iterates over
                // this copy, not the school.
                this.bodies = new FishBody[school.fish.length];
                for (int i = 0; i < bodies.length; i++)
                    bodies[i] = school.fish[i].body;
                this.shadowReach = 1.4f;
                this.depthScale = 1.2f;
                this.texturePath = school.shadowTexturePath;
                shadowTexture = world.assets.load(texturePath, q.class);
                shadowTexture.a(s.Linear, s.Linear);
                // Giving the model an overlay builds its shadow tile set, which render selects
                // with setAlternate.
                this.renderable.setOverlay(shadowTexture);
                shaderBinder = new ShadowShader(this, shader);
                modelShadowMatrix = new Matrix4();
                shadowProjection = new Matrix4();
                buildShadowProjection(shadowProjection,
                        new l(world.lights.direction));
            } else {
                AquaGame.log("Failed to load shadows shader ("
                        + "issue with PowerVR powered device?) shadows renderer will be disabled.");
                this.enabled = false;
            }
        }
    }

    // Projects geometry onto the z = 0 plane along the light direction.
    public static void buildShadowProjection(Matrix4 matrix,
            final l light) {
        matrix.b[0] = 1f;
        matrix.b[1] = 0f;
        matrix.b[2] = 0f;
        matrix.b[3] = 0f;

        matrix.b[4] = 0f;
        matrix.b[5] = 1f;
        matrix.b[6] = 0f;
        matrix.b[7] = 0f;

        // Entries 8 and 9 shift x and y by z times −light.a/light.c and −light.b/light.c, and
        // entry 10 is zero. For example, light.a = 1 and light.c = −2 shift x by 0.5 per unit of
        // z.
        matrix.b[8] = -light.a / light.c;
        matrix.b[9] = -light.b / light.c;
        matrix.b[10] = 0f;
        matrix.b[11] = 0f;

        matrix.b[12] = 0f;
        matrix.b[13] = 0f;
        matrix.b[14] = 0f;
        matrix.b[15] = 1f;
    }

    /**
     * Clearing the overlay also drops the model's shadow tiles before both shadow assets are
     * unloaded.
     */
    public final void dispose() {
        if (enabled) {
            for (int i = 0; i < bodies.length; i++)
                bodies[i] = null;
            bodies = null;
            renderable.setOverlay(null);
            world.assets.unload(texturePath);
            world.assets.unload("data/shaders/Model/shadow");
        }
    }

    /**
     * inputColor keeps the raw color. shadowColor moves r, g and b toward the fog color by
     * fogFactor, e.g. 0.25 moves each a quarter of the way. The fourth channel keeps the input
     * value.
     */
    public final void updateShadowColor(com.badlogic.gdx.graphics.b color) {
        inputColor.a(color);
        shadowColor.a(color);
        final com.badlogic.gdx.graphics.b fogColor = world.baseColor;
        final float fogFactor = world.fogFactor;
        shadowColor.r = Interpolation.lerp(shadowColor.r, fogColor.r, fogFactor);
        shadowColor.g = Interpolation.lerp(shadowColor.g, fogColor.g, fogFactor);
        shadowColor.b = Interpolation.lerp(shadowColor.b, fogColor.b, fogFactor);
    }

    public final void render(final Matrix4 matrix,
            a_2 camera) {
        if (enabled) {
            // The shadow projection is combined after the camera matrix into modelShadowMatrix.
            // The binder uploads this in a().
            modelShadowMatrix.a(matrix);
            modelShadowMatrix.b(camera.f);
            modelShadowMatrix.b(shadowProjection);
            final com.badlogic.gdx.graphics.a.a.b batch = world.modelBatch;
            shaderBinder.mvpMatrix.a(modelShadowMatrix);
            batch.a(shaderBinder);
            // The shadow tiles stay selected only until the switch back below, so later fish draws
            // use the body tiles.
            renderable.setAlternate(true);
            for (final FishBody fish : bodies) {
                // Depth is taken relative to waterHeight and scaled by 1.2; e.g. half of
                // waterHeight gives a scale of 1.6. Fish that are not drawn are rescaled too.
                final float depth = (fish.getDepth() / world.waterHeight)
                        * depthScale;
                fish.setScale(1f + depth);
                // Only fish with position.c * 1.4 < waterHeight cast a shadow, i.e. those below
                // about 71% of waterHeight.
                if (fish.position.c * shadowReach < world.waterHeight)
                    fish.render(batch);
            }
            batch.a();
            // The scale fields g and h are reset to 1 after drawing, so the depth scale does not
            // carry over into other draws of these bodies.
            if (depthScale != 0f) {
                for (final FishBody fish : bodies) {
                    fish.scale.g = 1f;
                    fish.scale.h = 1f;
                }
            }
            renderable.setAlternate(false);
        }
    }

}
