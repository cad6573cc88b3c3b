// Stand-in for the game engine (stubs/): one attribute of a vertex.
package com.badlogic.gdx.graphics;

public class VertexAttribute {
    final int usage;
    /** Components. */
    public final int b;
    /** Byte offset in the vertex, set by VertexAttributes. */
    public int c;

    public VertexAttribute(int usage, int components, String alias) {
        this.usage = usage;
        this.b = components;
    }
}
