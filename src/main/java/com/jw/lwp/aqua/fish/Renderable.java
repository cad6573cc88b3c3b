package com.jw.lwp.aqua.fish;

import com.badlogic.gdx.graphics.q;

/**
 * Something drawn from texture tiles that can switch to overlay tiles on another texture.
 */
public interface Renderable extends com.badlogic.gdx.utils.d {

    void setOverlay(q overlay);

    void setAlternate(boolean alternate);

}
