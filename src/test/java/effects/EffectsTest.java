/*
 * Robolectric tests that run the image effects on tiny ARGB_8888 bitmaps and compare the returned
 * pixels, read through Pixels.read. Colour effects are checked exactly on two opaque pixels, and a
 * third pixel must keep its alpha of 0x40. Geometric effects are checked by where distinct pixels
 * end up. Pattern effects only have to change the picture while keeping its size and alpha.
 */
package effects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.graphics.Bitmap;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    private static Bitmap bitmap(int w, int h, int... px) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // setPixels reads w*h values row by row with stride w, so px must hold at least that many
        // values or the call throws.
        b.setPixels(px, 0, w, 0, 0, w, h);
        return b;
    }

    private static int[] pixels(Bitmap b) {
        assertEquals(Bitmap.Config.ARGB_8888, b.getConfig());
        return Pixels.read(b);
    }

    private static void check(Bitmap out, int... expected) {
        assertArrayEquals(expected, pixels(out));
    }

    /**
     * Only the first two pixels are compared in full; for the third, only the alpha byte is
     * checked.
     */
    private static void checkColour(Bitmap out, int... expected) {
        int[] px = pixels(out);
        assertArrayEquals(expected, Arrays.copyOf(px, 2));
        assertEquals(0x40, px[2] >>> 24);
    }

    @Test
    public void colourEffectsGiveExactPixelsAndKeepAlpha() {
        Bitmap src = bitmap(3, 1, 0xFF804020, 0xFFC8F00A, 0x40FFFFFF);
        checkColour(TintEffect.apply(src, 50), 0xFF4C5207, 0xFF30FF5F);
        checkColour(SepiaEffect.apply(src), 0xFF6A5E49, 0xFFFFECB8);
        checkColour(GrayScaleEffect.apply(src), 0xFF4F4F4F, 0xFFCACACA);
        checkColour(new EffectProcessor().apply(RuntimeEnvironment.getApplication(), src), 0xFF4F4F4F, 0xFFCACACA);
        checkColour(BrightEffect.apply(src, 1f, 40f), 0xFFA86848, 0xFFF0FF32);
        checkColour(ShadeEffect.apply(src, -15000), 0xFF80310D, 0xFFC8B904);
        checkColour(ContrastEffect.apply(src, 1f, 0f), 0xFF800000, 0xFFFFFF00);
        checkColour(BlackWhiteEffect.apply(src), 0xFF000000, 0xFFFFFFFF);
        // Inversion takes each colour channel from 255, for example red 0x80 gives 0x7F and blue
        // 0x20 gives 0xDF, and alpha stays 0xFF.
        checkColour(InvertEffect.apply(src), 0xFF7FBFDF, 0xFF370FF5);
        checkColour(ColorFilterEffect.apply(src), 0xFF5A4026, 0xFF8CF00C);
        checkColour(ImageEffects.solarize(src), 0xFF7F4020, 0xFF370F0A);
        checkColour(ImageEffects.blueTint(src), 0xFF28384F, 0xFF658DCA);
        checkColour(ImageEffects.greenTint(src), 0xFF304F30, 0xFF79CA79);
        checkColour(ImageEffects.posterize(src), 0xFFAA5500, 0xFFAAFF00);
    }

    @Test
    public void geometricEffectsMoveOrClipTheRightPixels() {
        // The four colours differ only in blue, so each output position shows which input pixel
        // moved there.
        int a = 0xFF000001, b = 0xFF000002, c = 0xFF000003, d = 0xFF000004;
        Bitmap square = bitmap(2, 2, a, b, c, d);
        // Modes 0 and 1 flip left-right and top-bottom. Mode 2 copies the left column over the
        // right, and mode 3 copies the top row over the bottom.
        check(MirrorEffect.apply(square, 0), b, a, d, c);
        check(MirrorEffect.apply(square, 1), c, d, a, b);
        check(MirrorEffect.apply(square, 2), a, a, c, c);
        check(MirrorEffect.apply(square, 3), a, b, a, b);

        int[] grey = new int[60 * 60];
        Arrays.fill(grey, 0xFF808080);
        int[] round = pixels(ImageEffects.rounded(bitmap(60, 60, grey), 26f));
        // Indices are row * 60 + column. Top-row columns 21 and 38, column 0 of row 21 and the
        // centre must stay grey. The top-left corner, top-row columns 20 and 39, column 0 of row
        // 20 and the last pixel must be cleared to 0.
        int[] kept = {21, 38, 21 * 60, 30 * 60 + 30}, cleared = {0, 20, 39, 20 * 60, 60 * 60 - 1};
        for (int i : kept) {
            assertEquals(0xFF808080, round[i]);
        }
        for (int i : cleared) {
            assertEquals(0, round[i]);
        }

        // Contour keeps each alpha but blackens the half-transparent white, while opaque black and
        // white pass through unchanged.
        check(ImageEffects.contour(bitmap(3, 1, 0xFF000000, 0x80FFFFFF, 0xFFFFFFFF)),
                0xFF000000, 0x80000000, 0xFFFFFFFF);
    }

    @Test
    public void patternEffectsChangeThePictureButKeepSizeAndAlpha() {
        int[] gradient = new int[32 * 24];
        for (int i = 0; i < gradient.length; i++) {
            // Red rises by 8 per column up to 248 and green by 10 per row up to 230, while blue
            // stays 0x80 and alpha 0xC0, so no two pixels match.
            gradient[i] = 0xC0000080 | (i % 32 * 8) << 16 | (i / 32 * 10) << 8;
        }
        Bitmap src = bitmap(32, 24, gradient);
        int[] in = pixels(src);
        for (Bitmap out : new Bitmap[] {ImageEffects.weave(src), ImageEffects.lomo(src),
                ImageEffects.marble(src), ImageEffects.water(src), ImageEffects.ripple(src)}) {
            assertNotSame(src, out);
            assertEquals(32, out.getWidth());
            assertEquals(24, out.getHeight());
            int[] px = pixels(out);
            for (int p : px) {
                assertEquals(0xC0, p >>> 24);
            }
            assertFalse(Arrays.equals(in, px));
        }
        int[] grey = new int[32 * 24];
        Arrays.fill(grey, 0xFF808080);
        int[] lomo = pixels(ImageEffects.lomo(bitmap(32, 24, grey)));
        // On even grey, lomo leaves the pixel at row 12, column 16 unchanged and darkens the
        // top-left corner.
        assertEquals(0xFF808080, lomo[12 * 32 + 16]);
        assertEquals(0xFF2D2D2D, lomo[0]);
    }
}
