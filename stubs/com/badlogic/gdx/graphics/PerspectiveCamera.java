// Stand-in for the game engine (stubs/): a perspective camera with a pick ray through the screen.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class PerspectiveCamera extends Camera {
    private final float fieldOfViewY;
    private final float viewportWidth;
    private final float viewportHeight;

    public PerspectiveCamera(float fieldOfViewY, float viewportWidth, float viewportHeight) {
        this.fieldOfViewY = fieldOfViewY;
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        a();
    }

    @Override
    protected Matrix4f projection() {
        return new Matrix4f().perspective((float) Math.toRadians(fieldOfViewY),
                viewportWidth / viewportHeight, near, far);
    }

    /** The ray from the near plane through a screen pixel (y down) of Gdx.graphics' screen. */
    public com.badlogic.gdx.math.a.b a(int screenX, int screenY) {
        int width = Gdx.graphics.e();
        int height = Gdx.graphics.f();
        Vector3f origin = new Vector3f();
        Vector3f direction = new Vector3f();
        new Matrix4f().set(f.b).unprojectRay(screenX, height - screenY, new int[] {0, 0, width, height},
                origin, direction);
        com.badlogic.gdx.math.a.b ray = new com.badlogic.gdx.math.a.b(new Vector3(origin.x, origin.y, origin.z));
        ray.b.a(direction.x, direction.y, direction.z).e();
        return ray;
    }
}
