// Stand-in for the game engine (stubs/): the attributes of a vertex, laid out as floats in order.
package com.badlogic.gdx.graphics;

public class VertexAttributes {
    private final VertexAttribute[] attributes;
    /** Bytes per vertex. */
    public final int a;

    public VertexAttributes(VertexAttribute... attributes) {
        this.attributes = attributes;
        int offset = 0;
        for (VertexAttribute attribute : attributes) {
            attribute.c = offset;
            offset += attribute.b * 4;
        }
        this.a = offset;
    }

    /** The first attribute of that usage, or null. */
    public VertexAttribute a(int usage) {
        for (VertexAttribute attribute : attributes)
            if (attribute.usage == usage)
                return attribute;
        return null;
    }
}
