package effects;

import android.graphics.Bitmap;

/** Shades the picture with a colour by multiplying each channel with the colour's channel / 255, alpha kept. */
public final class ShadeEffect {

    /** @param color ARGB colour whose red, green and blue shade the picture (its alpha is ignored) */
    public static Bitmap apply(Bitmap src, int color) {
        return Pixels.gains(src, (color >> 16 & 0xFF) / 255f, (color >> 8 & 0xFF) / 255f, (color & 0xFF) / 255f, 0);
    }
}
