// Stand-in for the game engine (stubs/): intersection tests.
package com.badlogic.gdx.math;

public class b {
    /** Where the ray meets the plane, into out; false when it runs parallel or points away. */
    public static boolean a(com.badlogic.gdx.math.a.b ray, h plane, l out) {
        float facing = plane.normal.d(ray.b);
        if (Math.abs(facing) < 1e-9f)
            return false;
        float t = -plane.normal.d(ray.a) / facing;
        if (t < 0f)
            return false;
        out.a(ray.b).a(t).b(ray.a);
        return true;
    }
}
