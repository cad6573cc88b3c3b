// Stand-in for the game engine (stubs/): the camera under its other name.
package com.badlogic.gdx.graphics;

public abstract class Camera extends a_2 {
}
