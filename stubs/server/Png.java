// Part of the stand-in for the app's backend (outside code that can't be had): placeholder images.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Plain placeholder PNGs made on the fly: a colour taken from the name, with a darker band. */
public final class Png {

    private Png() {
    }

    /** A w x h RGB image; the colour comes from {@code name}, the band's place from {@code index}. */
    public static byte[] placeholder(String name, int w, int h, int index) {
        int rgb = 0x404040 | (name.hashCode() & 0xbfbfbf);
        int band = ((index % 8) * h) / 8;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            byte[] row = new byte[1 + w * 3];
            for (int y = 0; y < h; y++) {
                boolean dark = y >= band && y < band + Math.max(1, h / 8);
                int c = dark ? (rgb >> 1) & 0x7f7f7f : rgb;
                for (int x = 0; x < w; x++) {
                    row[1 + x * 3] = (byte) (c >> 16);
                    row[2 + x * 3] = (byte) (c >> 8);
                    row[3 + x * 3] = (byte) c;
                }
                z.write(row);
            }
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            int32(ihdr, w);
            int32(ihdr, h);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int32(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, (int) crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
