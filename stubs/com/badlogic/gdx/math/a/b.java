// Stand-in for the game engine (stubs/): a ray.
package com.badlogic.gdx.math.a;

import com.badlogic.gdx.math.l;

public class b {
    /** Origin. */
    public final l a;
    /** Direction. */
    public final l b = new l();

    public b(l origin) {
        this.a = new l(origin);
    }
}
