/*
 * Steers one fish of a school in two phases. update() runs on the school's fixed step. It gathers
 * a push away from nearby active droplets, plus cohesion, separation and alignment from the
 * neighbor arrays that FishSchool fills just before, a pull back toward the viewport center and a
 * depth target. It then rebuilds totalForce from every term except depth, keeping the prior value
 * in previousForce. animate() runs every frame: it derives velocity from those two forces and the
 * step fraction, turns that into turnAngle and swimSpeed, and boosts both while the fish is
 * scared. FishSchool then reads turnAngle, swimSpeed and depthForce.c to move the body.
 */
package com.jw.lwp.aqua.fish;

import com.badlogic.gdx.math.c;
import com.badlogic.gdx.math.l;
import com.jw.lwp.aqua.scene.Droplet;
import com.jw.lwp.aqua.scene.FearTimer;
import com.jw.lwp.aqua.scene.WaterScene;

public final class Fish {

    private final FishSchool school;
    private final WaterScene aquarium;
    /**
     * Scratch value reused for every droplet, so the droplet loop does not allocate.
     */
    private l tmpVector = new l();

    public final FishBody body;

    private FishState state;
    private FearTimer fear;

    /**
     * turnAngle and swimSpeed are set by animate() and read by FishSchool.render in the same frame
     * to rotate and move the body.
     */
    float turnAngle = 0f;
    float swimSpeed = 0f;
    float fearLevel = 0f;
    float fearSpeedMultiplier;

    /**
     * Only the first neighborCount entries of the three arrays below are valid for the current
     * step. FishSchool.render refills them before each update(), and later entries hold stale
     * data.
     */
    int neighborCount;
    Fish[] neighbors;
    float[] neighborWeights;
    l[] neighborOffsets;

    float neighborRadius;
    float cruiseDepth;

    l cohesion;
    l separation;
    l alignment;
    l drift;
    l boundaryForce;
    l depthForce;
    l predatorForce;
    /**
     * Holds the totalForce of the step before, so animate() has both the old and the new value to
     * work from.
     */
    l previousForce;
    l totalForce;
    l velocity;
    l headingVector;
    l swimStep;
    com.badlogic.gdx.math.a.b headingRay;

    private l neighborCentroid = new l();
    float swimPhase = 0f;
    double time = 0d;
    double phase = 0d;
    l alignmentDirection = new l();

    public Fish(final FishSchool school, final FishModel model,
            final float targetSize) {
        this.school = school;
        aquarium = school.aquarium;
        body = new FishBody(model, targetSize);
        state = FishState.QUIET;
        fear = new FearTimer();

        neighborCount = 0;
        // Sized to fishCount: a fish never lists itself, so at most fishCount − 1 entries are used
        // and the arrays cannot overflow.
        neighbors = new Fish[school.fishCount];
        neighborWeights = new float[school.fishCount];
        neighborOffsets = new l[school.fishCount];
        for (int i = 0; i < school.fishCount; i++)
            neighborOffsets[i] = new l();

        cohesion = new l();
        separation = new l();
        alignment = new l();
        drift = new l();
        boundaryForce = new l();
        depthForce = new l();
        predatorForce = new l();
        previousForce = new l();
        totalForce = new l();
        velocity = new l();
        headingVector = new l();
        swimStep = new l();

        // FishSchool widens this by 1.65 for the neighbor search and also uses it as the radius of
        // the camera test.
        neighborRadius = body.getLength() * 2f;
        cruiseDepth = c.d(0.125f);
        headingRay = new com.badlogic.gdx.math.a.b(body.position);

    }

    public final void update() {
        float averageDistance;
        float neighborInfluence;
        // Cleared first because each droplet in range adds its own share to predatorForce.
        predatorForce.a(0f, 0f, 0f);
        int numPredators = 0;
        if (Droplet.getActiveCount() > 0) {
            for (final Droplet droplet : aquarium.droplets) {
                if (droplet.isFree())
                    continue;

                final float PREDATOR_SIZE = 0.25f;
                final float PANIC_INTENSITY = 1f;

                // The third component is cleared so that depth plays no part in the range test.
                tmpVector.a(body.position);
                tmpVector.c(droplet.position);
                tmpVector.c = 0f;

                // averageDistance is reused as scratch here. It holds what tmpVector.c() returns,
                // and droplets past PREDATOR_SIZE are skipped.
                if ((averageDistance = tmpVector.c()) > PREDATOR_SIZE)
                    continue;

                tmpVector.e();
                // The push fades linearly with distance. For example, 0.1 gives 1 − 0.1/0.25 =
                // 0.6, and 0.25 gives 0.
                tmpVector.a((1f - averageDistance / PREDATOR_SIZE) * PANIC_INTENSITY);

                predatorForce.b(tmpVector);
                numPredators++;
            }

            // Any droplet in range averages the push over the droplets that contributed and
            // restarts the fear timer, so each new hit extends the scare.
            if (numPredators != 0) {
                predatorForce.a(1f / numPredators);
                state = FishState.SCARED;
                fear.reset();
                fear.start();
            }

            // This runs whenever any droplet is active. When none was in range, predatorForce is
            // still zero.
            predatorForce.a(2f);
        }

        cohesion.a(0f, 0f, 0f);
        neighborCentroid.a(0f, 0f, 0f);

        if (neighborCount > 0) {
            for (int i = 0; i < neighborCount; i++) {
                final l neighborPosition = neighbors[i].body.position;
                neighborCentroid.a += neighborPosition.a;
                neighborCentroid.b += neighborPosition.b;
                neighborCentroid.c += neighborPosition.c;
            }
            // Dividing by neighborCount turns the summed positions into their mean.
            neighborCentroid.a(1f / neighborCount);
            cohesion.a(neighborCentroid);
            cohesion.c(body.position);
            cohesion.e();
        }

        cohesion.a(0.05f);

        separation.a(0f, 0f, 0f);
        if (neighborCount > 0) {
            for (int i = 0; i < neighborCount; i++) {
                // The scale is −w², so closer neighbors, which have larger weights, push harder.
                // For example, w = 0.5 gives −0.25 along the unit offset that points toward that
                // neighbor, which moves this fish away from it.
                averageDistance = neighborWeights[i]
                        * (-1f * neighborWeights[i]);
                neighborInfluence = neighborOffsets[i].a * averageDistance;
                separation.a += neighborInfluence;
                neighborInfluence = neighborOffsets[i].b * averageDistance;
                separation.b += neighborInfluence;
                neighborInfluence = neighborOffsets[i].c * averageDistance;
                separation.c += neighborInfluence;
            }
            separation.a(1f / neighborCount);
        }
        separation.a(1f);

        alignment.a(0f, 0f, 0f);
        if (neighborCount > 0) {
            alignmentDirection.a(0f, 0f, 0f);
            for (int i = 0; i < neighborCount; i++) {
                final float weight = neighborWeights[i];
                alignmentDirection.a += neighbors[i].body.direction.a
                        * weight;
                alignmentDirection.b += neighbors[i].body.direction.b
                        * weight;
                alignmentDirection.c += neighbors[i].body.direction.c
                        * weight;
            }
            alignmentDirection.e();

            // alignment briefly holds this fish's direction so that d() compares it with the
            // weighted neighbor direction. Only then is alignment overwritten with that neighbor
            // direction and scaled.
            alignment.a(body.direction);
            averageDistance = (1f - alignment
                    .d(alignmentDirection)) / 2f;
            alignment.a(alignmentDirection);
            alignment.a(averageDistance);
        }
        alignment.a(3f);

        // Each axis stays at zero inside the middle half of the viewport. For example, a fish 0.4
        // viewport widths right of center gives 0.8 − 0.5 = 0.3. Squared that is 0.09, and the
        // sign turns it back toward the center, giving −0.09 and then −0.009 after the 0.1 weight.
        boundaryForce.a = Math
                .abs(body.position.a - aquarium.viewportCenter.a)
                / aquarium.viewport.a * 2f;
        boundaryForce.a -= 0.5f;
        if (boundaryForce.a < 0f)
            boundaryForce.a = 0f;
        boundaryForce.a = boundaryForce.a * boundaryForce.a;
        boundaryForce.a *= -Math.signum(body.position.a
                - aquarium.viewportCenter.a);

        boundaryForce.b = Math
                .abs(body.position.b - aquarium.viewportCenter.b)
                / aquarium.viewport.b * 2f;
        boundaryForce.b -= 0.5f;
        if (boundaryForce.b < 0f)
            boundaryForce.b = 0f;
        boundaryForce.b = boundaryForce.b * boundaryForce.b;
        boundaryForce.b *= -Math.signum(body.position.b
                - aquarium.viewportCenter.b);

        // The vertical component stays zero because depth has its own term.
        boundaryForce.c = 0f;
        boundaryForce.a(0.1f);

        final float waterHeight = school.aquarium.waterHeight;
        // Scared fish aim for 0.125 of waterHeight. With cruiseDepth in [0, 0.125], calm fish aim
        // for 0.7875 to 0.9125 of it.
        final float desiredHeight = state == FishState.SCARED ? 0.125f * waterHeight
                : (0.7875f + cruiseDepth) * waterHeight;

        depthForce.a = 0f;
        depthForce.b = 0f;
        // With waterHeight 1, a target of 0.85 and the fish at 0.5, this gives 0.35, then 0.175
        // after the 0.5 weight.
        depthForce.c = (desiredHeight - body.position.c) / waterHeight;
        depthForce.a(0.5f);

        // This copy must happen before totalForce is cleared, or animate() would lose the previous
        // step.
        previousForce.a(totalForce);
        totalForce.a(0f, 0f, 0f);
        totalForce.b(cohesion);
        totalForce.b(separation);
        totalForce.b(alignment);
        totalForce.b(drift);
        totalForce.b(boundaryForce);
        // depthForce is left out of totalForce. FishSchool.render uses depthForce.c directly as
        // the vertical part of the swim step.
        totalForce.b(predatorForce);
    }

    /**
     * deltaTime is the frame time. interpolation is the fraction of the current fixed step that
     * has elapsed, as computed in FishSchool.render.
     */
    public final void animate(float deltaTime, float interpolation) {
        fearLevel = fear.update(deltaTime);
        velocity.a(previousForce);
        velocity.a(totalForce, interpolation);
        // The fear level times agility times 0.66, capped at 1, is passed to headingVector with
        // velocity.
        final float TURN_COEFFICIENT = Math.min(1.0f, fearLevel
                * (aquarium.settings.fishAgility * 0.66f));
        headingVector.a(velocity, TURN_COEFFICIENT);

        // This branch is taken only when headingVector's d() is above the smallest positive float.
        // Otherwise the fish holds course at half the top speed.
        if (headingVector.d() > Float.MIN_VALUE) {
            headingVector.e();
            float currentAngle = c.a(body.direction.b,
                    body.direction.a);
            float targetAngle = c.a(
                    headingVector.b, headingVector.a);
            // The difference is wrapped into [−π, π] so the fish turns the short way. For example,
            // a raw difference of 5 becomes about −1.28.
            turnAngle = targetAngle - currentAngle;
            if (turnAngle < -3.1415927f)
                turnAngle += 6.2831855f;
            else if (turnAngle > 3.1415927f)
                turnAngle -= 6.2831855f;
            final float TURN_LIMIT = 9.424778f;
            final float MAX_SWIM_SPEED = 0.07f;
            if (Math.abs(turnAngle) > TURN_LIMIT)
                turnAngle = Math.signum(turnAngle) * TURN_LIMIT;
            // Sharper turns slow the fish. For example, turnAngle π/2 gives 1 − 1.571/9.425 ≈
            // 0.833, so the speed is about 0.058 × fishScale.
            final float angleFactor = 1.0f - Math.abs(turnAngle)
                    / TURN_LIMIT;
            swimSpeed = angleFactor * MAX_SWIM_SPEED * school.fishScale;
        } else {
            turnAngle = 0f;
            headingVector.a(0f, 0f, 0f);
            swimSpeed = 0.035f * school.fishScale;
        }

        switch (state) {
        case SCARED:
            // The boost falls from 5 at progress 0 to 2.5 at 0.5, and stays at 1 from progress 0.8
            // on.
            fearSpeedMultiplier = Math.max(1.0f,
                    5f * (1f - fear.getProgress()));
            swimSpeed *= fearSpeedMultiplier;
            turnAngle *= fearSpeedMultiplier;
            // The fish returns to QUIET only once the timer reports it is finished. Until then it
            // keeps the boosted speed and turn.
            if (fear.isFinished()) {
                state = FishState.QUIET;
                fear.reset();
            }
            break;
        default:
            break;
        }
    }

}
