// Stand-in for the game engine (stubs/): a decal batch. A flush hands the queued decals, group by
// group, to the group strategy; the draw between its calls draws nothing.
package com.badlogic.gdx.graphics.a.a;

import java.util.TreeMap;

public class b implements com.badlogic.gdx.utils.d {
    private f strategy;
    private final com.badlogic.gdx.utils.a<a> queue = new com.badlogic.gdx.utils.a<a>();
    public boolean disposed = false;

    public void a(f strategy) {
        this.strategy = strategy;
    }

    public void add(a decal) {
        queue.add(decal);
    }

    /** Flushes: the strategy sees every group, then the queue is emptied. */
    public void a() {
        TreeMap<Integer, com.badlogic.gdx.utils.a<a>> groups = new TreeMap<Integer, com.badlogic.gdx.utils.a<a>>();
        for (a decal : queue)
            groups.computeIfAbsent(strategy.a(decal), group -> new com.badlogic.gdx.utils.a<a>()).add(decal);
        strategy.a();
        for (Integer group : groups.keySet()) {
            strategy.a(group, groups.get(group));
            strategy.a(group);
        }
        strategy.b();
        queue.clear();
    }

    @Override
    public void a_() {
        disposed = true;
    }
}
