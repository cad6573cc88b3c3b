/*
 * Loads a fish texture and the model shader through the scene's asset manager, and cuts the
 * texture into 64 tiles stored row by row, so tile index is y × 8 + x. setOverlay can build a
 * second, matching tile set over an overlay texture. setAlternate chooses which set activeTiles
 * points at. a_() releases the shader binder and unloads both loaded assets.
 */
package com.jw.lwp.aqua.fish;

import com.badlogic.gdx.graphics.g2d.r;
import com.badlogic.gdx.graphics.q;
import com.badlogic.gdx.graphics.s;
import com.badlogic.gdx.math.l;
import com.jw.lwp.aqua.scene.WaterScene;

public final class FishModel implements Renderable {

    public final l upVector;

    public final WaterScene world;
    public final com.badlogic.gdx.graphics.glutils.k shader;
    public final FishShader shaderBinder;
    public final q texture;
    public final String texturePath;

    public final int tilesY;
    public final int tilesX;

    public final r[] tiles;
    /**
     * Points at either tiles or overlays, depending on the last setAlternate call.
     */
    protected r[] activeTiles;

    /**
     * Remembers that overlays were selected, so setOverlay can reapply the choice when the overlay
     * changes.
     */
    private boolean alternateActive = false;
    private q overlay = null;
    private r[] overlays = null;

    public FishModel(WaterScene world, String texturePath) {
        this.world = world;
        this.texturePath = texturePath;
        this.upVector = new l(0f, 1f, 0f);
        texture = world.assets.load(this.texturePath, q.class);
        texture.a(s.Linear, s.Linear);
        shader = world.assets.load("data/shaders/Model/model",
                com.badlogic.gdx.graphics.glutils.k.class);
        shaderBinder = new FishShader(this, shader);
        final int texWidth = texture.c();
        final int texHeight = texture.d();
        tilesX = texWidth / 8;
        tilesY = texHeight / 8;
        // The texture is split into an 8x8 grid of tiles.
        final r tiles2D[][] = r.a(texture,
                tilesX, tilesY);
        tiles = new r[64];
        int i = 0;
        for (int y = 0; y < 8; y++)
            for (int x = 0; x < 8; x++)
                tiles[i++] = tiles2D[y][x];
        activeTiles = tiles;
    }

    @Override
    public final void setOverlay(q overlay) {
        // Passing the overlay already set does nothing.
        if (this.overlay != overlay) {
            this.overlay = overlay;
            if (overlay == null)
                overlays = null;
            else {
                // The overlay tile array is created once as copies of tiles, then retargeted for
                // any later overlay.
                if (overlays == null) {
                    overlays = new r[tiles.length];
                    for (int i = 0; i < overlays.length; i++)
                        overlays[i] = new r(tiles[i]);
                }
                // Each overlay tile takes the new texture and the region values of the matching
                // body tile, so both sets cover the same grid cells.
                for (int i = 0; i < overlays.length; i++) {
                    overlays[i].a(overlay);
                    final r srcTile = tiles[i];
                    overlays[i].b(srcTile.i(), srcTile.j(),
                            srcTile.k(), srcTile.l());
                }
            }
            // If the overlay tiles were in use, the choice is reapplied. With a null overlay this
            // falls back to the body tiles.
            if (alternateActive)
                setAlternate(overlay != null);
        }
    }

    @Override
    public final void setAlternate(boolean alternate) {
        // With no overlay tiles, the body tiles are used whatever is asked for.
        if (overlays == null) {
            activeTiles = tiles;
            alternateActive = false;
        } else if (alternate) {
            activeTiles = overlays;
            alternateActive = true;
        } else {
            activeTiles = tiles;
            alternateActive = false;
        }
    }

    @Override
    public final void a_() {
        shaderBinder.a_();
        world.assets.unload("data/shaders/Model/model");
        world.assets.unload(texturePath);
    }

}
