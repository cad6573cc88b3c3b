// Stand-in for the game engine (stubs/): the math utilities under their other name.
package com.badlogic.gdx.math;

public class MathUtils extends c {
}
