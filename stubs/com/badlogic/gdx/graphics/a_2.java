// Stand-in for the game engine (stubs/): a camera with its view and combined matrices and its
// frustum; the matrix work is handed on to JOML.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Frustum;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import org.joml.Matrix4f;

public abstract class a_2 {
    public final Vector3 position = new Vector3();
    public final Vector3 direction = new Vector3(0f, 0f, -1f);
    public final Vector3 up = new Vector3(0f, 1f, 0f);
    public float near = 1f;
    public float far = 100f;
    /** View. */
    public final Matrix4 e = new Matrix4();
    /** Projection x view. */
    public final Matrix4 f = new Matrix4();
    public final Frustum l = new Frustum();

    protected abstract Matrix4f projection();

    /** Updates the matrices and the frustum. */
    public void a() {
        Matrix4f view = new Matrix4f().lookAt(position.a, position.b, position.c,
                position.a + direction.a, position.b + direction.b, position.c + direction.c,
                up.a, up.b, up.c);
        view.get(e.b);
        projection().mul(view).get(f.b);
        l.update(f);
    }

    /** Updates the matrices and the frustum. */
    public void b() {
        a();
    }
}
