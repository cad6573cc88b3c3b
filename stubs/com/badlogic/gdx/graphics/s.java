// Stand-in for the game engine (stubs/): texture filters.
package com.badlogic.gdx.graphics;

public enum s {
    Linear
}
