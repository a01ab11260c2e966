package effects;

import android.graphics.Bitmap;

/** Negative: each colour channel becomes 255 - channel, alpha kept. */
public final class InvertEffect {

    public static Bitmap apply(Bitmap src) {
        return Pixels.gains(src, -1, -1, -1, 255);
    }
}
