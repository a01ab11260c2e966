package effects;

import android.graphics.Bitmap;

/** Tints the picture by rotating every pixel's hue; greys and alpha stay as they were. */
public final class TintEffect {

    /** @param degrees hue rotation angle in degrees (0 and 360 leave the colours unchanged) */
    public static Bitmap apply(Bitmap src, int degrees) {
        double angle = Math.toRadians(degrees);
        float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
        return Pixels.matrix(src,
                0.213f + c * 0.787f - s * 0.213f, 0.715f - c * 0.715f - s * 0.715f, 0.072f - c * 0.072f + s * 0.928f, 0,
                0.213f - c * 0.213f + s * 0.143f, 0.715f + c * 0.285f + s * 0.140f, 0.072f - c * 0.072f - s * 0.283f, 0,
                0.213f - c * 0.213f - s * 0.787f, 0.715f - c * 0.715f + s * 0.715f, 0.072f + c * 0.928f + s * 0.072f, 0);
    }
}
