// Stand-in for the game engine (stubs/): a texture whose size is read from its file. An .etc1 file
// is a PKM container, a .cim file a deflated stream of width, height and format ints then pixels,
// anything else a picture for javax.imageio. An unreadable file throws.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.InflaterInputStream;
import javax.imageio.ImageIO;

public class Texture extends q {
    public enum TextureFilter {
        Linear
    }

    public Texture(int width, int height) {
        super(width, height);
    }

    public Texture(String fileName, byte[] data) {
        this(size(fileName, data));
    }

    private Texture(int[] size) {
        super(size[0], size[1]);
    }

    private static int[] size(String fileName, byte[] data) {
        try {
            if (fileName.endsWith(".etc1")) {
                if (data.length < 16 || !new String(data, 0, 6, StandardCharsets.US_ASCII).equals("PKM 10"))
                    throw new IOException("no PKM header");
                ByteBuffer header = ByteBuffer.wrap(data);
                return new int[] {header.getShort(12) & 0xffff, header.getShort(14) & 0xffff};
            }
            if (fileName.endsWith(".cim")) {
                DataInputStream in = new DataInputStream(new InflaterInputStream(new ByteArrayInputStream(data)));
                return new int[] {in.readInt(), in.readInt()};
            }
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
            if (image == null)
                throw new IOException("not a picture");
            return new int[] {image.getWidth(), image.getHeight()};
        } catch (IOException e) {
            throw new GdxRuntimeException("Couldn't load texture " + fileName + ": " + e.getMessage());
        }
    }

    public void a(TextureFilter minFilter, TextureFilter magFilter) {
    }

    /** Binds to a texture unit. */
    public void a(int unit) {
    }
}
