// Stand-in for the game engine (stubs/): the engine's growable array.
package com.badlogic.gdx.utils;

import java.util.ArrayList;
import java.util.Comparator;

public class a<T> extends ArrayList<T> {
    public void a(Comparator<? super T> comparator) {
        sort(comparator);
    }
}
