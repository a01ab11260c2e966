package effects;

import android.graphics.Bitmap;

/** Contrast: each channel is stretched around mid-grey 128, then shifted by a brightness offset; alpha kept. */
public final class ContrastEffect {

    /**
     * @param increase   contrast increase: channels move away from 128 by a factor 1 + increase (0 keeps them, 1 doubles)
     * @param brightness amount added to each channel afterwards
     */
    public static Bitmap apply(Bitmap src, float increase, float brightness) {
        float k = 1 + increase;
        return Pixels.gains(src, k, k, k, 128 * (1 - k) + brightness);
    }
}
