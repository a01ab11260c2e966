package effects;

import android.graphics.Bitmap;

/** Sepia tone through the classic sepia colour matrix, alpha kept. */
public final class SepiaEffect {

    public static Bitmap apply(Bitmap src) {
        return Pixels.matrix(src,
                0.393f, 0.769f, 0.189f, 0,
                0.349f, 0.686f, 0.168f, 0,
                0.272f, 0.534f, 0.131f, 0);
    }
}
