/*
 * Holds at most one FrameBuffer, created by begin with the given format and the truncated width
 * and height, after a_() is called on any buffer already held. begin also passes flipMatrix to
 * transform and sets the active flag that bind and unbind check. flipMatrix is built once from
 * three axis vectors, the second negated. release and reset call a_() on the buffer and null the
 * field; reset also clears active, so bind and unbind do nothing until begin runs again.
 * getTexture returns null while no buffer is held.
 */
package com.jw.lwp.aqua.scene;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public abstract class OffscreenBuffer {
    private boolean active = false;
    private FrameBuffer buffer = null;
    protected final float width;
    protected final float height;
    protected Matrix4 transform;
    protected Matrix4 flipMatrix;

    public void release() {
        if (buffer != null) {
            buffer.a_();
            buffer = null;
        }
    }

    public final void bind() {
        if (active) {
            buffer.a();
        }
    }

    public final void unbind() {
        if (active) {
            FrameBuffer.c();
        }
    }

    public final void reset() {
        active = false;
        if (buffer != null) {
            buffer.a_();
            buffer = null;
        }
        transform.a();
    }

    public OffscreenBuffer(float width, float height) {
        this.width = width;
        this.height = height;
        transform = new Matrix4();
        flipMatrix = new Matrix4();
        flipMatrix.a(
                new Vector3(1, 0, 0),
                new Vector3(0, -1, 0),
                new Vector3(0, 0, 1),
                new Vector3(0, 0, 0)
        );
    }

    public void begin(com.badlogic.gdx.graphics.n format) {
        if (buffer != null) {
            buffer.a_();
        }
        // The int casts truncate, so a width of 480.7 gives 480.
        buffer = new FrameBuffer(format, (int) width, (int) height);
        transform.a(flipMatrix);
        active = true;
    }

    public final Texture getTexture() {
        return buffer == null ? null : buffer.e();
    }
}
