// Stand-in for the game engine (stubs/): something that holds resources to release.
package com.badlogic.gdx.utils;

public interface d {
    void a_();
}
