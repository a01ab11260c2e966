package effects;

import android.graphics.Bitmap;

/** Brightness: each colour channel becomes channel * scale + offset, clamped to 0..255, alpha kept. */
public final class BrightEffect {

    /**
     * @param scale  factor each channel is multiplied by (1 keeps it)
     * @param offset amount added to each channel after scaling (positive brightens)
     */
    public static Bitmap apply(Bitmap src, float scale, float offset) {
        return Pixels.gains(src, scale, scale, scale, offset);
    }
}
