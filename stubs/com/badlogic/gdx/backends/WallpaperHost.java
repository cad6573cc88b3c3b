// Stand-in for the live-wallpaper host (stubs/): it plays the part of the phone's wallpaper service
// and the engine's backend, and no more. It sets up Gdx (screen size, a GL that draws nothing,
// touch input, the settings store read from a properties file), creates AquaGame and follows a
// script of steps, printing after each what the screen would show.
package com.badlogic.gdx.backends;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.e;
import com.jw.lwp.aqua.AquaGame;
import com.jw.lwp.aqua.fish.Fish;
import com.jw.lwp.aqua.scene.Droplet;
import com.jw.lwp.aqua.scene.WaterScene;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public final class WallpaperHost implements Graphics, Input, Application {
    private final int width;
    private final int height;
    private final Preferences preferences;
    private final e gl = new e() {
        public void glClear(int mask) {
        }

        public void glClearColor(float red, float green, float blue, float alpha) {
        }

        public void glEnable(int capability) {
        }

        public void glDisable(int capability) {
        }

        public void glBlendFunc(int sourceFactor, int destinationFactor) {
        }

        public void glBlendEquation(int mode) {
        }
    };
    private InputProcessor processor;
    private final HashMap<Integer, int[]> lastTouch = new HashMap<Integer, int[]>();
    private final HashMap<Integer, int[]> touchDelta = new HashMap<Integer, int[]>();
    private long lastFrame = System.nanoTime();
    private float deltaTime = 0f;
    private boolean paused = false;
    public final AquaGame game = new AquaGame();
    public int frame = 0;

    /** Sets up Gdx for a screen of width x height pixels with the given stored settings. */
    public WallpaperHost(int width, int height, Properties settings) {
        this.width = width;
        this.height = height;
        this.preferences = new Preferences(settings);
        Gdx.graphics = this;
        Gdx.input = this;
        Gdx.app = this;
        com.badlogic.gdx.h.g = gl;
    }

    public void create() {
        game.create();
        game.resize(width, height);
        lastFrame = System.nanoTime();
    }

    /** Draws one frame, with the time since the last one as its delta; none while paused. */
    public void frame() {
        if (paused)
            return;
        long now = System.nanoTime();
        deltaTime = (now - lastFrame) / 1e9f;
        lastFrame = now;
        frame++;
        game.render();
    }

    public void touchDown(int x, int y, int pointer) {
        move(x, y, pointer);
        processor.a(x, y, pointer);
    }

    public void touchDragged(int x, int y, int pointer) {
        move(x, y, pointer);
        processor.c(x, y, pointer);
    }

    public void touchUp(int x, int y, int pointer) {
        move(x, y, pointer);
        processor.b(x, y, pointer);
        lastTouch.remove(pointer);
    }

    private void move(int x, int y, int pointer) {
        int[] last = lastTouch.get(pointer);
        touchDelta.put(pointer, last == null ? new int[] {0, 0} : new int[] {x - last[0], y - last[1]});
        lastTouch.put(pointer, new int[] {x, y});
    }

    public void pause() {
        paused = true;
        game.pause();
    }

    public void resume() {
        paused = false;
        game.resume();
        lastFrame = System.nanoTime();
    }

    @Override
    public int e() {
        return width;
    }

    @Override
    public int f() {
        return height;
    }

    @Override
    public e d() {
        return gl;
    }

    @Override
    public float getDeltaTime() {
        return deltaTime;
    }

    @Override
    public void setInputProcessor(InputProcessor processor) {
        this.processor = processor;
    }

    @Override
    public InputProcessor getInputProcessor() {
        return processor;
    }

    @Override
    public int getDeltaX(int pointer) {
        return touchDelta.getOrDefault(pointer, new int[] {0, 0})[0];
    }

    @Override
    public int getDeltaY(int pointer) {
        return touchDelta.getOrDefault(pointer, new int[] {0, 0})[1];
    }

    @Override
    public Preferences getPreferences(String name) {
        // The name is ignored and the one store from the settings file is returned, whereas libGDX
        // keeps a separate store for each name.
        return preferences;
    }

    /** One line of what the screen shows now. */
    public String describe() {
        WaterScene scene = game.scene;
        float[] vertices = new float[(scene.ripples.cellsX + 1) * (scene.ripples.cellsY + 1) * 8];
        scene.ripples.mesh.b(vertices);
        int highest = 0;
        for (int i = 0; i < vertices.length; i += 8)
            if (vertices[i + 2] > vertices[highest + 2])
                highest = i;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Fish fish : scene.fishSchool.fish) {
            minX = Math.min(minX, fish.body.position.a);
            maxX = Math.max(maxX, fish.body.position.a);
            minY = Math.min(minY, fish.body.position.b);
            maxY = Math.max(maxY, fish.body.position.b);
        }
        return String.format(Locale.ROOT,
                "frame %d | camera %.3f %.3f | droplets %d | ripple %.3f at %.2f %.2f | fish x %.2f..%.2f y %.2f..%.2f | fade %s",
                frame, scene.sceneCamera.position.a, scene.sceneCamera.position.b, Droplet.getActiveCount(),
                vertices[highest + 2] * scene.ripples.invHeightScale, vertices[highest], vertices[highest + 1],
                minX, maxX, minY, maxY, scene.background.getState());
    }

    /** Arguments: WIDTHxHEIGHT, the settings file, the script file. */
    public static void main(String[] args) throws IOException {
        String[] size = args[0].split("x");
        Properties settings = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get(args[1]))) {
            settings.load(reader);
        }
        List<String> script = Files.readAllLines(Paths.get(args[2]));
        WallpaperHost host = new WallpaperHost(Integer.parseInt(size[0]), Integer.parseInt(size[1]), settings);
        host.create();
        System.out.println("create | " + host.describe());
        for (String line : script) {
            if (line.trim().isEmpty() || line.trim().startsWith("#"))
                continue;
            String[] step = line.trim().split("\\s+");
            switch (step[0]) {
            case "frames":
                for (int i = Integer.parseInt(step[1]); i > 0; i--)
                    host.frame();
                break;
            case "down":
                host.touchDown(Integer.parseInt(step[1]), Integer.parseInt(step[2]), Integer.parseInt(step[3]));
                break;
            case "drag":
                host.touchDragged(Integer.parseInt(step[1]), Integer.parseInt(step[2]), Integer.parseInt(step[3]));
                break;
            case "up":
                host.touchUp(Integer.parseInt(step[1]), Integer.parseInt(step[2]), Integer.parseInt(step[3]));
                break;
            case "offset":
                host.game.offsetChange(Float.parseFloat(step[1]), Float.parseFloat(step[2]), Integer.parseInt(step[3]));
                break;
            case "pause":
                host.pause();
                break;
            case "resume":
                host.resume();
                break;
            default:
                throw new IllegalArgumentException("unknown script step: " + line);
            }
            System.out.println(line.trim() + " | " + host.describe());
        }
        host.game.dispose();
        System.out.println("dispose");
    }
}
