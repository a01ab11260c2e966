package effects;

import android.content.Context;
import android.graphics.Bitmap;

/** Effect processor behind the effect list's "Gray scale" entry: turns a picture to grey scale. */
public class EffectProcessor {

    /** @param context not needed for the computation; accepted for the callers */
    public Bitmap apply(Context context, Bitmap src) {
        return GrayScaleEffect.apply(src);
    }
}
