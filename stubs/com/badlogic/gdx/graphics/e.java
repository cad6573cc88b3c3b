// Stand-in for the game engine (stubs/): the GL under its other name.
package com.badlogic.gdx.graphics;

public interface e extends GL20 {
}
