package com.jw.lwp.aqua.base;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.d;
import com.jw.lwp.aqua.AquaGame;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

/**
 * Loads shaders and textures from the classpath at once and keeps them by path, so a path loaded
 * again gives the same object until it is unloaded. Also holds the custom background picture from
 * the file system and a plain fallback texture.
 */
public final class Assets {
    private final HashMap<String, d> loaded = new HashMap<String, d>();
    private Texture externalTexture = null;
    private Texture fallbackTexture = null;

    /**
     * A shader program from path + ".vert" and path + ".frag", or a texture from the file at path.
     */
    public <T> T load(String path, Class<T> type) {
        d asset = loaded.get(path);
        if (asset == null) {
            if (type.isAssignableFrom(ShaderProgram.class)) {
                asset = new ShaderProgram(new String(read(path + ".vert"), StandardCharsets.UTF_8),
                        new String(read(path + ".frag"), StandardCharsets.UTF_8));
            } else {
                asset = new Texture(path, read(path));
            }
            loaded.put(path, asset);
        }
        return type.cast(asset);
    }

    public void unload(String path) {
        d asset = loaded.remove(path);
        if (asset != null) asset.a_();
    }

    /**
     * A picture from the file system, or null, with a log line, when it is missing or unreadable.
     */
    public Texture loadExternalTexture(String path) {
        unloadExternalTexture();
        try {
            externalTexture = new Texture(path, Files.readAllBytes(Paths.get(path)));
        } catch (IOException | RuntimeException e) {
            AquaGame.log("Custom background " + path + " could not be loaded: " + e);
        }
        return externalTexture;
    }

    public void unloadExternalTexture() {
        if (externalTexture != null) {
            externalTexture.a_();
            externalTexture = null;
        }
    }

    public Texture fallbackTexture() {
        if (fallbackTexture == null) fallbackTexture = new Texture(1, 1);
        return fallbackTexture;
    }

    public void disposeFallbackTexture() {
        if (fallbackTexture != null) {
            fallbackTexture.a_();
            fallbackTexture = null;
        }
    }

    private static byte[] read(String path) {
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new GdxRuntimeException("Missing asset: " + path);
            return in.readAllBytes();
        } catch (IOException e) {
            throw new GdxRuntimeException("Couldn't read asset " + path + ": " + e.getMessage());
        }
    }
}
