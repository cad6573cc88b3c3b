// Stand-in for the game engine (stubs/): a field type only.
package com.badlogic.gdx.graphics.g2d;

public class a_2 {
}
