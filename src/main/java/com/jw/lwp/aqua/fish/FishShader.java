/*
 * Binds the fish model shader for the scene's model batch. a() activates the shader and uploads
 * mvpMatrix, which FishSchool.render fills beforehand, together with the scene's fog, water height
 * and scale and fin colors. The group hooks turn blending on and sort the renderables with
 * FishComparator, then turn blending off. Every renderable gets group 0.
 */
package com.jw.lwp.aqua.fish;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Matrix4;

import java.util.Comparator;

final class FishShader implements com.badlogic.gdx.graphics.a.a.f, com.badlogic.gdx.utils.d {

    final FishModel owner;
    final Matrix4 mvpMatrix;

    private final Comparator sorter;

    private final com.badlogic.gdx.graphics.glutils.k shader;

    public FishShader(FishModel owner,
            com.badlogic.gdx.graphics.glutils.k shader) {
        this.owner = owner;
        mvpMatrix = new Matrix4();
        this.shader = shader;
        sorter = new FishComparator(this);
    }

    @Override
    public final void b() {
        com.badlogic.gdx.graphics.glutils.k.e();
    }

    /**
     * Nothing is released here. FishModel.a_ calls this and then unloads the shader through the
     * asset manager.
     */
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
        // With blending on, draw order changes the result, so the renderables are sorted each time
        // the group begins.
        renderables.a(sorter);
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
        shader.a("u_fogDensity", owner.world.fogDensity);
        shader.a("u_fogColor", owner.world.baseColor);
        shader.a("u_waterHeight", owner.world.waterHeight);
        shader.a("u_fishScalesColor", owner.world.fishScalesColor);
        shader.a("u_fishFinsColor", owner.world.fishFinsColor);
    }

}
