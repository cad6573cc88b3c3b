// Stand-in for the game engine (stubs/): a shader program that keeps its two sources. It is
// compiled when both hold a main. As a pedantic engine does, setting a uniform that neither source
// declares throws IllegalArgumentException. Nothing is uploaded to a GPU.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class k implements com.badlogic.gdx.utils.d {
    private static final Pattern MAIN = Pattern.compile("\\bvoid\\s+main\\s*\\(");
    private static final Pattern UNIFORM = Pattern.compile("\\buniform\\b[^;]*?(\\w+)\\s*(\\[[^\\]]*\\])?\\s*;");

    private final boolean compiled;
    private final Set<String> uniforms = new HashSet<String>();
    public boolean disposed = false;

    protected k(String vertexSource, String fragmentSource) {
        compiled = MAIN.matcher(vertexSource).find() && MAIN.matcher(fragmentSource).find();
        for (String source : new String[] {vertexSource, fragmentSource}) {
            Matcher matcher = UNIFORM.matcher(source);
            while (matcher.find())
                uniforms.add(matcher.group(1));
        }
    }

    /** Begin. */
    public void d() {
    }

    /** End. */
    public static void e() {
    }

    /** Compiled. */
    public boolean c() {
        return compiled;
    }

    private void check(String name) {
        if (!uniforms.contains(name))
            throw new IllegalArgumentException("no uniform with name '" + name + "' in shader");
    }

    public void a(String name, Matrix4 value) {
        check(name);
    }

    public void a(String name, Matrix3 value) {
        check(name);
    }

    public void a(String name, int value) {
        check(name);
    }

    public void a(String name, float value) {
        check(name);
    }

    public void a(String name, com.badlogic.gdx.graphics.b value) {
        check(name);
    }

    public void a(String name, com.badlogic.gdx.math.l value) {
        check(name);
    }

    @Override
    public void a_() {
        disposed = true;
    }
}
