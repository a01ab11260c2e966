package effects;

import android.graphics.Bitmap;

/** Cool colour filter: red x 0.7, green kept, blue x 1.2 (clamped), alpha kept. */
public final class ColorFilterEffect {

    public static Bitmap apply(Bitmap src) {
        return Pixels.gains(src, 0.7f, 1, 1.2f, 0);
    }
}
