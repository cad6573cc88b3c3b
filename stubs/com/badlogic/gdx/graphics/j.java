// Stand-in for the game engine (stubs/): an orthographic camera.
package com.badlogic.gdx.graphics;

import org.joml.Matrix4f;

public class j extends Camera {
    private float viewportWidth = 1f;
    private float viewportHeight = 1f;

    public j() {
        near = 0f;
        a();
    }

    @Override
    protected Matrix4f projection() {
        return new Matrix4f().ortho(-viewportWidth / 2f, viewportWidth / 2f, -viewportHeight / 2f,
                viewportHeight / 2f, near, far);
    }

    /** A width x height view with its lower left corner at the origin. */
    public void b(float width, float height) {
        viewportWidth = width;
        viewportHeight = height;
        position.a(width / 2f, height / 2f, 0f);
        a();
    }
}
