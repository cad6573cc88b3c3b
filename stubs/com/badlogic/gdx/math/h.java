// Stand-in for the game engine (stubs/): a plane through the origin.
package com.badlogic.gdx.math;

public class h {
    public final l normal;

    public h(l normal) {
        this.normal = new l(normal);
    }
}
