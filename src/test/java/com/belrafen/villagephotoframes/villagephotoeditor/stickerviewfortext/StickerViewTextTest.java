/*
 * Robolectric tests that drive a StickerViewText inside a 400 by 400 FrameLayout with hand-built
 * MotionEvents. They check where added stickers land, which sticker a touch selects, dragging,
 * two-finger scaling and turning, constrained moves, the delete icon, locking, and TextSticker
 * paint styling. setUp gives every test a fresh activity, frame and view, and layOut then fixes
 * their size at exactly 400 pixels a side. The static touch helper is also used by
 * TouchListenerTest.
 */
package com.belrafen.villagephotoframes.villagephotoeditor.stickerviewfortext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sticker.DrawableSticker;
import sticker.Sticker;
import sticker.TextSticker;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTextTest {

    private Activity activity;
    private FrameLayout frame;
    private StickerViewText view;
    private static final int DOWN = MotionEvent.ACTION_DOWN, MOVE = MotionEvent.ACTION_MOVE,
            UP = MotionEvent.ACTION_UP;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new FrameLayout(activity);
        view = new StickerViewText(activity, null);
        frame.addView(view, new FrameLayout.LayoutParams(400, 400));
        activity.setContentView(frame);
    }

    /**
     * Until this runs the view is still 0 by 0. Exact 400 specs on both axes give it the full size
     * its LayoutParams ask for.
     */
    private void layOut() {
        int spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        frame.measure(spec, spec);
        frame.layout(0, 0, 400, 400);
    }

    private static Sticker sticker(int w, int h) {
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(w);
        drawable.setIntrinsicHeight(h);
        return new DrawableSticker(drawable);
    }

    /** One pointer, with ids 0, 1, ..., for each x, y pair. */
    public static MotionEvent touch(int action, float... xy) {
        // An odd count drops the last value, since n rounds down. For pointer-down and pointer-up
        // actions, the caller must pack the pointer index into the action.
        int n = xy.length / 2;
        PointerProperties[] props = new PointerProperties[n];
        PointerCoords[] coords = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new PointerProperties();
            props[i].id = i;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void assertCenter(Sticker sticker, float x, float y) {
        PointF center = sticker.getMappedCenter();
        assertEquals(x, center.x, 0.01f);
        assertEquals(y, center.y, 0.01f);
    }

    @Test
    public void addStickerCentresItFittedAndMakesItCurrentEvenBeforeLayout() {
        Sticker wide = sticker(800, 200);
        // This sticker is added while the view is still 0 by 0 and is checked only after layOut,
        // so the view is expected to fit it once its size is known.
        view.addSticker(wide);
        layOut();
        Sticker small = sticker(100, 50);
        view.addSticker(small);

        // Fitted to the 400-wide view, 800 by 200 becomes 400 by 100, and centred at y 200 it
        // spans 150 to 250. The corners run top-left, top-right, bottom-right, bottom-left as x, y
        // pairs.
        assertArrayEquals(new float[] {0, 150, 400, 150, 400, 250, 0, 250}, wide.getMappedCorners(), 0.01f);
        assertCenter(small, 200, 200);
        assertSame(small, view.getCurrentSticker());
    }

    @Test
    public void touchSelectsStickerOneFingerDragsTwoFingersScaleAndTurnConstrainedKeepsCentreIn() {
        layOut();
        Sticker under = sticker(100, 100);
        Sticker top = sticker(100, 100);
        view.addSticker(under);
        view.addSticker(top);

        assertTrue(view.onTouchEvent(touch(DOWN, 200, 200)));
        view.onTouchEvent(touch(MOVE, 300, 210));
        view.onTouchEvent(touch(UP, 300, 210));
        assertCenter(top, 300, 210);
        assertCenter(under, 200, 200);

        // The top sticker now spans x 250 to 350, so x 180 misses it and lands on the one beneath,
        // which still spans 150 to 250.
        assertTrue(view.onTouchEvent(touch(DOWN, 180, 200)));
        assertSame(under, view.getCurrentSticker());
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                180, 200, 220, 200));
        // The fingers go from 40 apart across to 80 apart down about the same midpoint, so the
        // sticker doubles in size and turns 90 degrees. Its first corner, at offset -50, -50,
        // becomes -100, -100 at double size and then 100, -100 after the turn, which is 300, 100
        // on screen.
        view.onTouchEvent(touch(MOVE, 200, 160, 200, 240));
        float[] corners = under.getMappedCorners();
        assertEquals(300, corners[0], 0.01f);
        assertEquals(100, corners[1], 0.01f);
        assertCenter(under, 200, 200);

        // Unconstrained, this drag would put the centre at 900, -300; the test expects the centre
        // held at the view's edge, 400, 0.
        view.setConstrained(true);
        view.onTouchEvent(touch(UP, 200, 160));
        view.onTouchEvent(touch(DOWN, 200, 200));
        view.onTouchEvent(touch(MOVE, 900, -300));
        assertCenter(under, 400, 0);
    }

    @Test
    public void deleteIconTapRemovesCurrentSticker() {
        layOut();
        view.setShowBorder(true);
        view.setShowIcons(true);
        Sticker sticker = sticker(100, 100);
        view.addSticker(sticker);

        // 150, 150 is the top-left corner of the centred 100 by 100 sticker, where the test
        // expects the delete icon to answer a tap.
        assertTrue(view.onTouchEvent(touch(DOWN, 150, 150)));
        view.onTouchEvent(touch(UP, 150, 150));

        assertTrue(view.stickers.isEmpty());
        assertNull(view.getCurrentSticker());
    }

    @Test
    public void lockedViewAndTouchesOffStickersPassThrough() {
        layOut();
        Sticker sticker = sticker(100, 100);
        view.addSticker(sticker);

        // A touch on no sticker returns false, leaving the event to views beneath.
        assertFalse(view.onTouchEvent(touch(DOWN, 10, 10)));
        view.setLocked(true);
        assertFalse(view.onTouchEvent(touch(DOWN, 200, 200)));
        assertFalse(view.onTouchEvent(touch(MOVE, 300, 300)));
        assertCenter(sticker, 200, 200);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textStickerKeepsSpansAndStylesItsPaint() {
        // Native graphics mode gives this test real text measurement, which the width comparison
        // relies on.
        TextSticker text = new TextSticker(activity);
        text.setText("Hi");
        int shortWidth = text.getWidth();
        SpannableString styled = new SpannableString("Hello there");
        styled.setSpan(new ForegroundColorSpan(Color.GREEN), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setStyledText(styled);
        Shader shader = new LinearGradient(0, 0, 10, 0, Color.RED, Color.BLUE, Shader.TileMode.CLAMP);
        text.setTypeface(Typeface.MONOSPACE);
        text.setTextColor(Color.RED);
        text.setShadowLayer(3, 1, 2, Color.BLUE);
        text.setShader(shader);

        // assertSame requires the very Spannable passed in, so the green span on Hello is kept
        // rather than flattened to plain text.
        assertSame(styled, text.getText());
        assertTrue(text.getWidth() > shortWidth);
        assertSame(Typeface.MONOSPACE, text.textPaint.getTypeface());
        assertEquals(Color.RED, text.textPaint.getColor());
        assertEquals(3, text.textPaint.getShadowLayerRadius(), 0);
        assertSame(shader, text.textPaint.getShader());
    }
}
