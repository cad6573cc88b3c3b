// Stand-in for the game engine (stubs/): a camera's view volume; the sphere test is handed on to
// JOML.
package com.badlogic.gdx.math;

import org.joml.FrustumIntersection;

public class Frustum {
    private final FrustumIntersection planes = new FrustumIntersection();

    /** Whether the sphere is at least partly inside. */
    public boolean a(l center, float radius) {
        return planes.testSphere(center.a, center.b, center.c, radius);
    }

    /** Takes the planes from a combined projection x view matrix. */
    public void update(Matrix4 combined) {
        planes.set(combined.joml());
    }
}
