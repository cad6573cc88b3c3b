// Stand-in for the game engine (stubs/): a mesh's vertex and index storage. Drawing draws nothing.
package com.badlogic.gdx.graphics;

public class Mesh {
    private final float[] vertices;
    private final short[] indices;
    public boolean disposed = false;

    public Mesh(int maxVertices, int maxIndices, VertexAttributes attributes) {
        this.vertices = new float[maxVertices * attributes.a / 4];
        this.indices = new short[maxIndices];
    }

    public void a(short[] indices) {
        System.arraycopy(indices, 0, this.indices, 0, indices.length);
    }

    public void a(float[] vertices) {
        System.arraycopy(vertices, 0, this.vertices, 0, vertices.length);
    }

    /** Copies the vertices into out. */
    public void b(float[] out) {
        System.arraycopy(vertices, 0, out, 0, Math.min(out.length, vertices.length));
    }

    /** The indices, copied. */
    public short[] indices() {
        return indices.clone();
    }

    /** Draws with the shader. */
    public void a(com.badlogic.gdx.graphics.glutils.k shader) {
    }

    public void dispose() {
        disposed = true;
    }
}
