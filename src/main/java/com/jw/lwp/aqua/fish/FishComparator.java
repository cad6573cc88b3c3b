package com.jw.lwp.aqua.fish;

import java.util.Comparator;

/**
 * FishShader's sort order: deeper fish (smaller position.c) first, so shallower ones draw over
 * them.
 */
final class FishComparator implements Comparator<com.badlogic.gdx.graphics.a.a.a> {

    FishComparator(FishShader owner) {
    }

    @Override
    public final int compare(com.badlogic.gdx.graphics.a.a.a first, com.badlogic.gdx.graphics.a.a.a second) {
        return Float.compare(((FishBody) first).position.c, ((FishBody) second).position.c);
    }

}
