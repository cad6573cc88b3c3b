// Stand-in for the game engine (stubs/): how a decal batch groups and draws its decals.
package com.badlogic.gdx.graphics.a.a;

public interface f {
    /** Before all groups. */
    void a();

    /** After all groups. */
    void b();

    /** The group of a decal. */
    int a(a decal);

    /** Before a group; may sort its decals. */
    void a(int group, com.badlogic.gdx.utils.a decals);

    /** After a group. */
    void a(int group);

    com.badlogic.gdx.graphics.glutils.k c();
}
