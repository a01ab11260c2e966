package effects;

import android.graphics.Bitmap;

/** Black and white: pixels with luminance of 128 or more become white, the others black; alpha kept. */
public final class BlackWhiteEffect {

    public static Bitmap apply(Bitmap src) {
        return Pixels.map(src, (c, x, y) -> (c & 0xFF000000) | (Pixels.luma(c) >= 128 ? 0xFFFFFF : 0));
    }
}
