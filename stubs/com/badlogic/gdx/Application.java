// Stand-in for the game engine (stubs/): the application as the host runs it.
package com.badlogic.gdx;

public interface Application {
    Preferences getPreferences(String name);
}
