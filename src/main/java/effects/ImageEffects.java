package effects;

import android.graphics.Bitmap;

/** Artistic effects: colour tricks, patterns, waves and rounded corners. Each returns a new bitmap. */
public final class ImageEffects {

    /** Solarize: channels of 128 or more are inverted (255 - v), darker ones kept; alpha kept. */
    public static Bitmap solarize(Bitmap src) {
        return Pixels.channels(src, v -> v >= 128 ? 255 - v : v);
    }

    /** Blue-tinted monochrome: luminance L becomes (0.5 L, 0.7 L, L). */
    public static Bitmap blueTint(Bitmap src) {
        return Pixels.tintedGray(src, 0.5f, 0.7f, 1);
    }

    /** Green-tinted monochrome: luminance L becomes (0.6 L, L, 0.6 L). */
    public static Bitmap greenTint(Bitmap src) {
        return Pixels.tintedGray(src, 0.6f, 1, 0.6f);
    }

    /** Woven basket look: 8 px cells alternate horizontal and vertical threads, each shaded across its width. */
    public static Bitmap weave(Bitmap src) {
        return Pixels.map(src, (c, x, y) -> {
            int across = ((x / 8 + y / 8) & 1) == 0 ? y % 8 : x % 8;
            return Pixels.scale(c, 0.6f + 0.4f * (float) Math.sin(Math.PI * (across + 0.5) / 8));
        });
    }

    /** Lomo: contrast raised by 40 %, then a vignette darkening towards the corners by up to 70 %. */
    public static Bitmap lomo(Bitmap src) {
        float cx = src.getWidth() / 2f, cy = src.getHeight() / 2f, far = cx * cx + cy * cy;
        return Pixels.map(ContrastEffect.apply(src, 0.4f, 0), (c, x, y) -> {
            float dx = x + 0.5f - cx, dy = y + 0.5f - cy;
            return Pixels.scale(c, 1 - 0.7f * (dx * dx + dy * dy) / far);
        });
    }

    /** Posterize to 4 levels per channel (0, 85, 170, 255), alpha kept. */
    public static Bitmap posterize(Bitmap src) {
        return Pixels.channels(src, v -> Math.round(v * 3 / 255f) * 85);
    }

    /** Contour: grey 255 - (|dL/dx| + |dL/dy|) from central luminance differences, so edges draw dark on white. */
    public static Bitmap contour(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = Pixels.read(src);
        return Pixels.map(src, (c, x, y) -> {
            float gx = Pixels.luma(px[y * w + Math.min(x + 1, w - 1)]) - Pixels.luma(px[y * w + Math.max(x - 1, 0)]);
            float gy = Pixels.luma(px[Math.min(y + 1, h - 1) * w + x]) - Pixels.luma(px[Math.max(y - 1, 0) * w + x]);
            float v = 255 - Math.abs(gx) - Math.abs(gy);
            return Pixels.argb(c >>> 24, v, v, v);
        });
    }

    /** Water: pixels shift by sine waves of 6 px amplitude and 40 px wavelength, x by row and y by column. */
    public static Bitmap water(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        return Pixels.warp(src, (x, y) -> Pixels.at(
                x + 6 * (float) Math.sin(2 * Math.PI * y / 40), y + 6 * (float) Math.sin(2 * Math.PI * x / 40), w, h));
    }

    /** Marble: thin dark veins from a sine of (x + y) bent by value-noise turbulence, down to 60 % brightness. */
    public static Bitmap marble(Bitmap src) {
        return Pixels.map(src, (c, x, y) -> {
            double turbulence = 0;
            for (int f = 1; f <= 8; f *= 2) {
                turbulence += noise(x * f / 32.0, y * f / 32.0) / f;
            }
            double vein = Math.abs(Math.sin((x + y) / 16.0 + 4 * turbulence));
            return Pixels.scale(c, (float) (0.6 + 0.4 * Math.sqrt(vein)));
        });
    }

    /** Ripple: concentric rings around the centre, pixels pushed radially by 5 px * sin(distance / 3). */
    public static Bitmap ripple(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        float cx = w / 2f, cy = h / 2f;
        return Pixels.warp(src, (x, y) -> {
            float dx = x - cx, dy = y - cy, d = (float) Math.hypot(dx, dy);
            float k = d == 0 ? 0 : 5 * (float) Math.sin(d / 3) / d;
            return Pixels.at(x + dx * k, y + dy * k, w, h);
        });
    }

    /**
     * Rounded corners: pixels outside a rounded rectangle become fully transparent.
     * @param radius corner radius in px (at most half the shorter side)
     */
    public static Bitmap rounded(Bitmap src, float radius) {
        int w = src.getWidth(), h = src.getHeight();
        float r = Math.min(radius, Math.min(w, h) / 2f);
        return Pixels.map(src, (c, x, y) -> {
            float dx = x + 0.5f - Math.max(r, Math.min(w - r, x + 0.5f));
            float dy = y + 0.5f - Math.max(r, Math.min(h - r, y + 0.5f));
            return dx * dx + dy * dy > r * r ? 0 : c;
        });
    }

    private static double noise(double x, double y) {
        int ix = (int) Math.floor(x), iy = (int) Math.floor(y);
        double fx = x - ix, fy = y - iy;
        fx = fx * fx * (3 - 2 * fx);
        fy = fy * fy * (3 - 2 * fy);
        double top = hash(ix, iy) + (hash(ix + 1, iy) - hash(ix, iy)) * fx;
        double bottom = hash(ix, iy + 1) + (hash(ix + 1, iy + 1) - hash(ix, iy + 1)) * fx;
        return top + (bottom - top) * fy;
    }

    private static double hash(int x, int y) {
        int h = x * 374761393 + y * 668265263;
        h = (h ^ (h >>> 13)) * 1274126177;
        return ((h ^ (h >>> 16)) & 0xFFFF) / 65535.0;
    }
}
