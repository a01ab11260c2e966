/*
 * Reads a bitmap into a row-major int array of packed ARGB colours, rewrites it and writes a
 * bitmap of the same size. map feeds each colour and its x, y to an Op, warp copies each pixel
 * from the index a Warp names, and the colour helpers build on map, packing their results through
 * argb and clamp.
 */
package effects;

import android.graphics.Bitmap;

import java.util.function.IntUnaryOperator;

/** Shared pixel-array code for the effects: every result is a new ARGB_8888 bitmap of the source's size. */
final class Pixels {

    interface Op {
        int apply(int color, int x, int y);
    }

    /**
     * Returns the source index y * w + x for output pixel (x, y); it must lie in 0..w*h-1 or the
     * array read throws.
     */
    interface Warp {
        int source(int x, int y);
    }

    static int[] read(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        return px;
    }

    static Bitmap write(int[] px, int w, int h) {
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    static Bitmap map(Bitmap src, Op op) {
        int w = src.getWidth();
        int[] px = read(src);
        for (int i = 0; i < px.length; i++) {
            // x and y come back from the index: with w = 10, i = 23 gives (3, 2).
            px[i] = op.apply(px[i], i % w, i / w);
        }
        return write(px, w, src.getHeight());
    }

    static Bitmap warp(Bitmap src, Warp warp) {
        int w = src.getWidth(), h = src.getHeight();
        int[] in = read(src), out = new int[in.length];
        for (int i = 0; i < in.length; i++) {
            out[i] = in[warp.source(i % w, i / w)];
        }
        return write(out, w, h);
    }

    static int at(float x, float y, int w, int h) {
        // Rounds, then pins to the edge: (-0.6, 4.5) on a 10 x 10 picture gives sx 0, sy 5, index
        // 50.
        int sx = Math.max(0, Math.min(w - 1, Math.round(x)));
        int sy = Math.max(0, Math.min(h - 1, Math.round(y)));
        return sy * w + sx;
    }

    static Bitmap channels(Bitmap src, IntUnaryOperator f) {
        return map(src, (c, x, y) -> argb(c >>> 24,
                f.applyAsInt(c >> 16 & 0xFF), f.applyAsInt(c >> 8 & 0xFF), f.applyAsInt(c & 0xFF)));
    }

    /**
     * m holds three rows of four, one row per output channel: weights for r, g and b, then an
     * offset.
     */
    static Bitmap matrix(Bitmap src, float... m) {
        return map(src, (c, x, y) -> {
            int r = c >> 16 & 0xFF, g = c >> 8 & 0xFF, b = c & 0xFF;
            return argb(c >>> 24,
                    m[0] * r + m[1] * g + m[2] * b + m[3],
                    m[4] * r + m[5] * g + m[6] * b + m[7],
                    m[8] * r + m[9] * g + m[10] * b + m[11]);
        });
    }

    static Bitmap gains(Bitmap src, float r, float g, float b, float offset) {
        // A diagonal matrix; InvertEffect's gains of -1 with offset 255 turn red 200 into 55.
        return matrix(src, r, 0, 0, offset, 0, g, 0, offset, 0, 0, b, offset);
    }

    static Bitmap tintedGray(Bitmap src, float r, float g, float b) {
        return matrix(src,
                r * 0.299f, r * 0.587f, r * 0.114f, 0,
                g * 0.299f, g * 0.587f, g * 0.114f, 0,
                b * 0.299f, b * 0.587f, b * 0.114f, 0);
    }

    static int scale(int c, float k) {
        return argb(c >>> 24, (c >> 16 & 0xFF) * k, (c >> 8 & 0xFF) * k, (c & 0xFF) * k);
    }

    static float luma(int c) {
        return 0.299f * (c >> 16 & 0xFF) + 0.587f * (c >> 8 & 0xFF) + 0.114f * (c & 0xFF);
    }

    static int argb(int a, float r, float g, float b) {
        // Alpha is not clamped, so a must already be 0..255.
        return a << 24 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    static int clamp(float v) {
        // Rounds before capping: 255.6 becomes 256 and then 255, and -3 becomes 0.
        return Math.max(0, Math.min(255, Math.round(v)));
    }
}
