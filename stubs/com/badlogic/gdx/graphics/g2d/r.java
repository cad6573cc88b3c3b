// Stand-in for the game engine (stubs/): a region of a texture, as u, v, u2, v2.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.q;

public class r {
    private q texture;
    private float u;
    private float v;
    private float u2;
    private float v2;

    public r(r region) {
        a(region.texture);
        b(region.u, region.v, region.u2, region.v2);
    }

    private r(q texture, float u, float v, float u2, float v2) {
        a(texture);
        b(u, v, u2, v2);
    }

    /** Splits the texture into [row][column] tiles of the given pixel size. */
    public static r[][] a(q texture, int tileWidth, int tileHeight) {
        int rows = texture.d() / tileHeight;
        int columns = texture.c() / tileWidth;
        float du = (float) tileWidth / texture.c();
        float dv = (float) tileHeight / texture.d();
        r[][] tiles = new r[rows][columns];
        for (int y = 0; y < rows; y++)
            for (int x = 0; x < columns; x++)
                tiles[y][x] = new r(texture, x * du, y * dv, (x + 1) * du, (y + 1) * dv);
        return tiles;
    }

    public void a(q texture) {
        this.texture = texture;
    }

    public void b(float u, float v, float u2, float v2) {
        this.u = u;
        this.v = v;
        this.u2 = u2;
        this.v2 = v2;
    }

    public float i() {
        return u;
    }

    public float j() {
        return v;
    }

    public float k() {
        return u2;
    }

    public float l() {
        return v2;
    }

    public q texture() {
        return texture;
    }
}
