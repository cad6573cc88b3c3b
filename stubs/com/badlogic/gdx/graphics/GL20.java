// Stand-in for the game engine (stubs/): the GL calls the project makes. A renderer is not
// rebuilt: the host's GL does nothing.
package com.badlogic.gdx.graphics;

public interface GL20 {
    int GL_DEPTH_BUFFER_BIT = 0x100;
    int GL_COLOR_BUFFER_BIT = 0x4000;
    int GL_BLEND = 0x0BE2;
    int GL_ONE = 1;
    int GL_SRC_ALPHA = 0x302;
    int GL_ONE_MINUS_SRC_ALPHA = 0x303;
    int GL_FUNC_ADD = 0x8006;

    void glClear(int mask);

    void glClearColor(float red, float green, float blue, float alpha);

    void glEnable(int capability);

    void glDisable(int capability);

    void glBlendFunc(int sourceFactor, int destinationFactor);

    void glBlendEquation(int mode);
}
