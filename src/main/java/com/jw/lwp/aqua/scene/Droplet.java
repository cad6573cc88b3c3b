package com.jw.lwp.aqua.scene;

import com.badlogic.gdx.math.Vector3;

public final class Droplet {
    public Vector3 force = new Vector3();
    private final WaterScene scene;
    /**
     * Shared by every Droplet instance. spawn and despawn change it only when free flips, so repeated
     * calls never count a droplet twice.
     */
    private static int activeCount = 0;
    public Vector3 position = new Vector3();
    private boolean free = true;
    public float speed = 0;
    public boolean spawned = false;
    public boolean pendingRemoval = false;
    public Vector3 velocity = new Vector3();
    public float size = 1f;
    Vector3 delta = new Vector3();

    public static int getActiveCount() {
        return activeCount;
    }

    public Droplet(WaterScene scene) {
        this.scene = scene;
    }

    /**
     * Has no effect on a free droplet.
     */
    public final void markForRemoval() {
        if (!free) {
            pendingRemoval = true;
        }
    }

    public final void spawn(Vector3 initialPosition) {
        if (free) {
            free = false;
            ++activeCount;
        }
        // Spawning an occupied droplet resets its motion without counting it again.
        spawned = true;
        position.a(initialPosition);
        force.a(0, 0, 0);
        velocity.a(0, 0, 0);
        speed = 0;
    }

    /**
     * Leaves spawned and pendingRemoval as they are.
     */
    public final void despawn() {
        if (!free) {
            free = true;
            --activeCount;
        }
    }

    /**
     * Does nothing for a free droplet. speed takes the scene's frame time.
     */
    public final void update(Vector3 target) {
        if (!free) {
            velocity.a(target).c(position);
            speed = scene.delta;
            delta.a(velocity).b(speed);
            // blend the force toward the latest step, weighted by the frame time
            float t = Math.min(1, 20.0f * speed);
            delta.a(t);
            force.a(1 - t);
            force.b(delta);
            position.a(target);
        }
    }

    public final boolean isFree() {
        return free;
    }
}
