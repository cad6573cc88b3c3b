// Stand-in for the game engine (stubs/): the engine's unchecked error.
package com.badlogic.gdx.utils;

public class GdxRuntimeException extends RuntimeException {
    public GdxRuntimeException(String message) {
        super(message);
    }
}
