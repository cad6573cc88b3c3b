// Stand-in for the game engine (stubs/): the shader program under its other name.
package com.badlogic.gdx.graphics.glutils;

public class ShaderProgram extends k {
    public ShaderProgram(String vertexSource, String fragmentSource) {
        super(vertexSource, fragmentSource);
    }
}
