// Stand-in for the game engine (stubs/): the engine's global access points, set by the host.
package com.badlogic.gdx;

public final class Gdx {
    public static Graphics graphics;
    public static Input input;
    public static Application app;
}
