/*
 * Draws scene.ripples.mesh with one surface shader, sampling the scene's refraction texture and an
 * environment texture named by the settings. The constructor fixes a scale and offset from the
 * scene's viewport sizes; each render adds the refraction camera's position, derives matrices and
 * a light direction from the camera and lights, and sends them as uniforms with fog and ripple
 * values. render needs scene.refraction to hold a buffer, since getTexture returns null otherwise.
 */
package com.jw.lwp.aqua.scene;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.s;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public final class WaterRenderer {
    private Matrix4 projectionMatrix = new Matrix4();
    private Matrix4 mvpMatrix = new Matrix4();
    private Matrix4 mvMatrix = new Matrix4();
    private Matrix4 normalMatrix = new Matrix4();
    WaterScene scene;
    private ShaderProgram shader;
    private Texture envTexture;
    private Vector2 offset = new Vector2();
    private Matrix3 depthProjection = new Matrix3();
    private Matrix3 depthScale = new Matrix3();
    private Vector3 lightDirection = new Vector3();
    private Camera camera;
    private Vector2 viewOffset = new Vector2();

    public WaterRenderer(WaterScene parent) {
        scene = parent;
        envTexture = scene.assets.load(scene.settings.getEnvPath(), Texture.class);
        envTexture.a(s.Linear, s.Linear);
        shader = scene.assets.load("data/shaders/Surface/surface", ShaderProgram.class);
        camera = scene.sceneCamera;
        depthScale = new Matrix3();
        // Combines the ratio of scene.viewport to scene.paddedSize per component with an offset
        // from viewportCenter and halfOverflow, second component negated. These are read only
        // here, so later size changes are not seen.
        depthScale.b(scene.viewport.a / scene.paddedSize.a, scene.viewport.b / scene.paddedSize.b);
        offset.g = scene.viewportCenter.a - scene.halfOverflow.a;
        offset.h = -scene.viewportCenter.b - scene.halfOverflow.b;
        depthScale.a(offset);
    }

    public final void render(com.badlogic.gdx.graphics.e gl) {
        viewOffset.g = -scene.refraction.camera.position.a;
        viewOffset.h = scene.refraction.camera.position.b;

        // Applied from depthScale anew every frame, then offset by the refraction camera position,
        // first component negated.
        depthProjection.a(depthScale);
        depthProjection.a(viewOffset.g, viewOffset.h);

        mvMatrix.a(projectionMatrix);
        mvMatrix.a(camera.e);
        normalMatrix.a(mvMatrix);
        normalMatrix.b();

        mvpMatrix.a(projectionMatrix);
        mvpMatrix.b(camera.f);
        lightDirection.a(Vector3.j);
        lightDirection.c(scene.lights.direction);
        lightDirection.a(normalMatrix);
        lightDirection.e();
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        mvpMatrix.a(scene.sceneCamera.f);
        // The 1 and 0 passed to the texture calls match u_envTex and u_depthTex below, so both
        // must change together.
        envTexture.a(1);
        scene.refraction.getTexture().a(0);
        shader.d();
        shader.a("u_mvMatrix", mvMatrix);
        shader.a("u_mvNormalMatrix", normalMatrix);
        shader.a("u_mvpMatrix", mvpMatrix);
        shader.a("u_depthProjMat", depthProjection);
        shader.a("u_depthTex", 0);
        shader.a("u_envTex", 1);
        shader.a("u_esToLightDir", lightDirection);
        shader.a("u_lightDiffuse", scene.lights.diffuse);
        shader.a("u_lightAmbient", scene.lights.ambient);
        shader.a("u_envReflections", scene.envReflectionStrength);
        shader.a("u_fogDensity", scene.fogDensity);
        shader.a("u_fogColor", scene.baseColor);
        shader.a("u_vsToWaveHeight", scene.ripples.invHeightScale);
        scene.ripples.mesh.a(shader);
        ShaderProgram.e();
    }
}
