package com.jw.lwp.aqua.fish;

import com.badlogic.gdx.graphics.g2d.r;
import com.badlogic.gdx.math.k;
import com.badlogic.gdx.math.l;

/**
 * One fish as a textured quad: a square of side targetSize times scale, centred on position and
 * pointing along direction. Its 24 vertex floats are 4 corners of x, y, z, colour, u, v; the
 * colours are left as FishSchool sets them. The frame picked by the swim phase is one of the
 * model's 64 tiles.
 */
public final class FishBody extends com.badlogic.gdx.graphics.a.a.a {

    private static final int VERTEX_SIZE = 6;

    private final FishModel model;
    private final float targetSize;
    private final float[] vertices = new float[4 * VERTEX_SIZE];
    private int frame = 0;

    public final l position = new l();
    public final l direction = new l(1f, 0f, 0f);
    public final k scale = new k(1f, 1f);

    public FishBody(FishModel model, float targetSize) {
        this.model = model;
        this.targetSize = targetSize;
    }

    public final float getLength() {
        return targetSize;
    }

    public final void setPosition(l position) {
        this.position.a(position);
    }

    public final void setAngle(float radians) {
        direction.a((float) Math.cos(radians), (float) Math.sin(radians), 0f);
    }

    // Turns the direction about z.
    public final void rotate(float radians) {
        final float cos = (float) Math.cos(radians);
        final float sin = (float) Math.sin(radians);
        direction.a(direction.a * cos - direction.b * sin, direction.a * sin + direction.b * cos, 0f);
    }

    public final void translate(l offset) {
        position.b(offset);
    }

    public final float getDepth() {
        return position.c;
    }

    public final void setScale(float scale) {
        this.scale.a(scale, scale);
    }

    public final float[] getVertices() {
        return vertices;
    }

    // A phase in [0, 1] picks one of the 64 frames.
    public final void setSwimPhase(float phase) {
        frame = Math.round(phase * 63f);
    }

    /**
     * Writes the quad with the current frame's uvs, from the tiles the model has active now, and
     * queues it. The head corners come first, the tail corners last.
     */
    public final void render(com.badlogic.gdx.graphics.a.a.b batch) {
        final r tile = model.activeTiles[frame];
        final float halfLength = targetSize * scale.g / 2f;
        final float halfWidth = targetSize * scale.h / 2f;
        corner(0, halfLength, halfWidth, tile.k(), tile.j());
        corner(1, halfLength, -halfWidth, tile.k(), tile.l());
        corner(2, -halfLength, -halfWidth, tile.i(), tile.l());
        corner(3, -halfLength, halfWidth, tile.i(), tile.j());
        batch.add(this);
    }

    // A corner along the direction and across it, to the left of the direction for positive across.
    private void corner(int index, float along, float across, float u, float v) {
        final int offset = index * VERTEX_SIZE;
        vertices[offset] = position.a + direction.a * along - direction.b * across;
        vertices[offset + 1] = position.b + direction.b * along + direction.a * across;
        vertices[offset + 2] = position.c;
        vertices[offset + 4] = u;
        vertices[offset + 5] = v;
    }

}
