/*
 * Binds the shadow shader for ShadowRenderer's pass. a() activates it and uploads mvpMatrix, the
 * owner's shadowColor and shadowReach, and the water height. Blending is enabled when the group
 * begins and disabled when it ends, and every renderable gets group 0. Unlike FishShader, no sort
 * is applied.
 */
package com.jw.lwp.aqua.fish;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Matrix4;

final class ShadowShader implements com.badlogic.gdx.graphics.a.a.f, com.badlogic.gdx.utils.d {

    final ShadowRenderer owner;
    final Matrix4 mvpMatrix;

    private final com.badlogic.gdx.graphics.glutils.k shader;

    public ShadowShader(ShadowRenderer owner,
            com.badlogic.gdx.graphics.glutils.k shader) {
        this.owner = owner;
        mvpMatrix = new Matrix4();
        this.shader = shader;
    }

    @Override
    public final void b() {
        com.badlogic.gdx.graphics.glutils.k.e();
    }

    @Override
    public final void a_() {
    }

    @Override
    public final int a(com.badlogic.gdx.graphics.a.a.a renderable) {
        return 0;
    }

    @Override
    public final void a(int group, com.badlogic.gdx.utils.a renderables) {
        com.badlogic.gdx.h.g.glEnable(GL20.GL_BLEND);
    }

    @Override
    public final void a(int group) {
        com.badlogic.gdx.h.g.glDisable(GL20.GL_BLEND);
    }

    @Override
    public final com.badlogic.gdx.graphics.glutils.k c() {
        return shader;
    }

    @Override
    public final void a() {
        shader.d();
        shader.a("u_mvpMatrix", mvpMatrix);
        shader.a("u_texture", 0);
        // This is the fog-adjusted color from ShadowRenderer.updateShadowColor, so that call must
        // come before the draw for the color to apply.
        shader.a("u_shadowColorAtBottom", owner.shadowColor);
        shader.a("u_shadowScattering", owner.shadowReach);
        shader.a("u_waterHeight", owner.world.waterHeight);
    }

}
