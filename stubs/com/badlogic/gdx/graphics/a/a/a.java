// Stand-in for the game engine (stubs/): the base class of a decal.
package com.badlogic.gdx.graphics.a.a;

public class a {
}
