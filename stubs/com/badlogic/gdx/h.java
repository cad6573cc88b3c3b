// Stand-in for the game engine (stubs/): static access to the GL, set by the host.
package com.badlogic.gdx;

public final class h {
    public static com.badlogic.gdx.graphics.e g;
}
