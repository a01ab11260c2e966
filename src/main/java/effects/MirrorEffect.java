package effects;

import android.graphics.Bitmap;

/** Mirrors the picture: a whole flip, or one half reflected onto the other. */
public final class MirrorEffect {

    /**
     * @param kind 0 flips left-right, 1 flips top-bottom, 2 reflects the left half onto the right half,
     *             3 reflects the top half onto the bottom half
     */
    public static Bitmap apply(Bitmap src, int kind) {
        int w = src.getWidth(), h = src.getHeight();
        switch (kind) {
            case 0: return Pixels.warp(src, (x, y) -> y * w + w - 1 - x);
            case 1: return Pixels.warp(src, (x, y) -> (h - 1 - y) * w + x);
            case 2: return Pixels.warp(src, (x, y) -> y * w + Math.min(x, w - 1 - x));
            case 3: return Pixels.warp(src, (x, y) -> Math.min(y, h - 1 - y) * w + x);
            default: throw new IllegalArgumentException("Unknown mirror kind " + kind);
        }
    }
}
