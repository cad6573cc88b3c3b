/*
 * Builds and drives a whole school from the scene settings, which give its count, size and texture
 * index. Once per fixed step of minFrameStep, render() rebuilds every fish's neighbor list by
 * checking all pairs, then calls Fish.update on each fish. Filling the lists first is required,
 * because update reads them. Every frame it then calls Fish.animate with the step fraction,
 * rotates and moves each body, advances its swim stroke, and draws the fish that pass the camera
 * test through the model's shader binder.
 */
package com.jw.lwp.aqua.fish;

import com.badlogic.gdx.graphics.a_2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.c;
import com.badlogic.gdx.math.l;
import com.jw.lwp.aqua.scene.WaterScene;

public final class FishSchool {

    static int nextId = 0;

    public final WaterScene aquarium;
    public final int fishCount;
    public final float updateInterval;
    public final FishModel model;
    public final Fish[] fish;
    public final float fishScale;
    public final String bodyTexturePath;
    public final String shadowTexturePath;

    /**
     * Time since the last fixed step. It starts at updateInterval, so the first render call runs a
     * step at once.
     */
    private float elapsed;
    private Matrix4 tmpMatrix;
    /**
     * Shared scratch for the neighbor scan. Results are copied into each fish's own preallocated
     * offsets.
     */
    l neighborOffset = new l();
    l tmpPosition = new l();

    public FishSchool(WaterScene aquarium) {
        this.aquarium = aquarium;
        this.updateInterval = aquarium.minFrameStep;
        this.elapsed = this.updateInterval;
        this.fishCount = aquarium.settings.fishPopulation;
        this.fishScale = aquarium.settings.fishSize;
        this.fish = new Fish[fishCount];
        this.tmpMatrix = new Matrix4();

        bodyTexturePath = "data/images/fish_"
                + Integer.toString(aquarium.settings.fishModelIndex) + ".cim";
        shadowTexturePath = "data/images/fish_shadow_"
                + Integer.toString(aquarium.settings.fishModelIndex) + ".etc1";

        model = new FishModel(aquarium, bodyTexturePath);

        // The size is fishScale times the smaller of two values. One comes from the tile width and
        // the viewport ratio, the other is a quarter of the mean scaled size.
        final float targetSize = fishScale
                * Math.min(model.tilesX / aquarium.renderSize.a
                        * (aquarium.paddedSize.a / aquarium.viewport.a),
                        (aquarium.scaledSize.a + aquarium.scaledSize.b) / 2f * 0.25f);

        final l position = new l();
        final com.badlogic.gdx.graphics.b scalesColor = new com.badlogic.gdx.graphics.b();
        final com.badlogic.gdx.graphics.b finsColor = new com.badlogic.gdx.graphics.b();

        float angle;
        float color;

        for (int i = 0; i < fishCount; i++) {

            // For a factor within ±0.5 this keeps the fish inside the viewport. Every fish starts
            // at half of waterHeight.
            position.a = aquarium.viewportCenter.a
                    + c.b(-0.5f, 0.5f)
                            * aquarium.viewport.a;
            position.b = aquarium.viewportCenter.b
                    + c.b(-0.5f, 0.5f)
                            * aquarium.viewport.b;
            position.c = aquarium.waterHeight / 2f;
            angle = c.d(6.2831855f);
            color = c.b(0f, 0.1f);
            scalesColor.a(color, color, color);
            color = c.b(0f, 0.1f);
            finsColor.a(color, color, color);
            // size is targetSize × (1 − factor) for the factor c.b(0, 0.5) returns. For example,
            // 0.2 gives 80% of targetSize.
            final float size = targetSize
                    - c.b(0f, 0.5f) * targetSize;
            final Fish fishItem = new Fish(this, model, size);
            fishItem.body.setPosition(position);
            fishItem.body.setAngle(angle);
            final float[] vertices = fishItem.body.getVertices();
            vertices[3] = scalesColor.a();
            vertices[9] = scalesColor.a();
            vertices[15] = finsColor.a();
            vertices[21] = finsColor.a();

            fishItem.time = c.c() * 10f;
            fish[i] = fishItem;
        }

    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    /**
     * Clears every neighbor slot and fish slot, then has the model release its shader binder and
     * assets.
     */
    public final void dispose() {
        if (fish != null) {
            for (int i = 0; i < fishCount; i++) {
                final Fish fishItem = fish[i];
                for (int j = 0; j < fishCount; j++)
                    fishItem.neighbors[j] = null;
                fish[i] = null;
            }
        }
        model.a_();
    }

    public final void render(float deltaTime, final Matrix4 modelMatrix,
            a_2 camera) {
        elapsed += deltaTime;
        if (elapsed > updateInterval) {
            elapsed -= updateInterval;
            // At most one step runs per frame. If the frame was longer than two intervals, the
            // leftover is dropped: with an interval of 0.02, elapsed 0.05 becomes 0.03, which is
            // still over 0.02, so it is reset to 0.
            if (elapsed > updateInterval)
                elapsed = 0f;

            // All lists are built before any update() call, and positions change only in the
            // per-frame loop below, so each fish sees the others at the same moment.
            for (final Fish fishItem : fish) {
                tmpPosition.a(fishItem.body.position);
                fishItem.neighborCount = 0;
                for (final Fish other : fish) {
                    if (other == fishItem)
                        continue;
                    neighborOffset.a = other.body.position.a
                            - tmpPosition.a;
                    neighborOffset.b = other.body.position.b
                            - tmpPosition.b;
                    neighborOffset.c = other.body.position.c
                            - tmpPosition.c;
                    // Fast (squared) distance calculation:
                    final float sqdist = neighborOffset.a * neighborOffset.a
                            + neighborOffset.b * neighborOffset.b
                            + neighborOffset.c * neighborOffset.c;
                    // The reach is 1.65 × neighborRadius, compared squared so fish out of range
                    // need no square root. For example, a radius of 0.1 gives a reach of 0.165.
                    if (sqdist < fishItem.neighborRadius
                            * fishItem.neighborRadius
                            * (1.65f * 1.65f)) {
                        float distance = (float) Math.sqrt(sqdist);
                        // The floor keeps fish at the same spot from dividing by zero below.
                        if (distance < 0.00001f)
                            distance = 0.00001f;
                        // The weight falls linearly from 1 at zero distance to 0 at the reach. For
                        // example, 0.0825 out of 0.165 gives 0.5.
                        final float weight = 1f - distance
                                / (fishItem.neighborRadius * 1.65f);
                        // Dividing by the distance leaves a unit offset from this fish toward the
                        // neighbor. Fish.update relies on this for separation.
                        neighborOffset.a /= distance;
                        neighborOffset.b /= distance;
                        neighborOffset.c /= distance;
                        fishItem.neighbors[fishItem.neighborCount] = other;
                        fishItem.neighborWeights[fishItem.neighborCount] = weight;
                        // This local name shadows the field, so the copy below reads the scratch
                        // through this. and writes into the fish's own slot.
                        final l neighborOffset = fishItem.neighborOffsets[fishItem.neighborCount];
                        neighborOffset.a = this.neighborOffset.a;
                        neighborOffset.b = this.neighborOffset.b;
                        neighborOffset.c = this.neighborOffset.c;
                        fishItem.neighborCount++;
                    }
                }
            }
            for (final Fish fishItem : fish)
                fishItem.update();
        }

        // The fraction of the step already elapsed, within [0, 1] after the checks above. It is
        // passed to Fish.animate.
        final float t = elapsed / updateInterval;

        for (final Fish fishItem : fish)
            fishItem.animate(deltaTime, t);

        for (final Fish fishItem : fish) {
            // turnAngle is treated as a rate and scaled by the frame time.
            final float AMOUNT_TO_TURN = fishItem.turnAngle * deltaTime;
            if (AMOUNT_TO_TURN != 0f)
                fishItem.body.rotate(AMOUNT_TO_TURN);

            fishItem.swimStep.a = fishItem.body.direction.a;
            fishItem.swimStep.b = fishItem.body.direction.b;
            // Moves along the facing horizontally and by depthForce.c vertically. The whole vector
            // is scaled by swimSpeed, so depth changes also slow down with speed.
            fishItem.swimStep.c = fishItem.depthForce.c;
            fishItem.swimStep.a(fishItem.swimSpeed * deltaTime);
            fishItem.body.translate(fishItem.swimStep);

            fishItem.headingRay.b.a(fishItem.body.direction);

            // Faster and straighter swimming beats faster, and turning shifts the stroke center
            // off 0.5. E.g. swimSpeed 0.07 with no turn gives (1 + 0.4) × 2π ≈ 8.8.
            final float SPEED_FACTOR = fishItem.swimSpeed / 0.35f;
            final float TURN_FACTOR = (-fishItem.turnAngle / 9.424778f);
            final float BIAS = 0.5f * TURN_FACTOR;
            final float FREQUENCY = (1f + 2f * SPEED_FACTOR - Math
                    .abs(TURN_FACTOR) * 2f)
                    * 6.2831855f;
            final float MIN_FREQUENCY = 3.1415927f;
            final float MAX_FREQUENCY = 31.415928f;
            // For example, swimSpeed 0.07 with no turn gives a raw amplitude of 0.5 − 0.8 = −0.3,
            // below MIN_AMPLITUDE.
            final float AMPLITUDE = 0.5f - Math.abs(BIAS) - (1f - SPEED_FACTOR)
                    * 1f;
            final float MIN_AMPLITUDE = 0.11f;
            final float MAX_AMPLITUDE = 0.25f;

            fishItem.time += deltaTime;
            // phase accumulates frequency × time, so the stroke stays continuous when the
            // frequency changes from frame to frame.
            fishItem.phase += c.a(FREQUENCY,
                    MIN_FREQUENCY, MAX_FREQUENCY)
                    * deltaTime;
            // The stroke swings around 0.5 + BIAS. For example, turnAngle −π/2 gives TURN_FACTOR ≈
            // 0.167, BIAS ≈ 0.083 and a center of about 0.583.
            fishItem.swimPhase = c.a(AMPLITUDE,
                    MIN_AMPLITUDE,
                    MAX_AMPLITUDE) * (float) Math.sin(fishItem.phase) + (0.5f + BIAS);

            fishItem.swimPhase = c.a(fishItem.swimPhase, 0f, 1f);
            fishItem.body.setSwimPhase(fishItem.swimPhase);
        }

        // The combined matrix goes into the binder before the batch starts, because FishShader.a()
        // uploads it from there.
        tmpMatrix.a(modelMatrix);
        tmpMatrix.b(camera.f);
        final com.badlogic.gdx.graphics.a.a.b batch = aquarium.modelBatch;
        model.shaderBinder.mvpMatrix.a(tmpMatrix);
        batch.a(model.shaderBinder);
        for (final Fish fishItem : fish) {
            // neighborRadius also serves as the radius for the camera's visibility test.
            if (camera.l.a(fishItem.body.position, fishItem.neighborRadius))
                fishItem.body.render(batch);
        }
        batch.a();
    }

}
