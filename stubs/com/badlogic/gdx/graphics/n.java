// Stand-in for the game engine (stubs/): pixel formats.
package com.badlogic.gdx.graphics;

public enum n {
    RGB565
}
