package effects;

import android.graphics.Bitmap;

/** Grey scale: every pixel becomes its luminance (0.299 R + 0.587 G + 0.114 B), alpha kept. */
public final class GrayScaleEffect {

    public static Bitmap apply(Bitmap src) {
        return Pixels.tintedGray(src, 1, 1, 1);
    }
}
