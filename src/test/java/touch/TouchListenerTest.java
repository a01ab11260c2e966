/*
 * Checks that a TouchListener on a 100 by 100 view, reached through the frame's normal touch
 * dispatch, moves the view with one finger and scales and turns it with two. Dragging from 10, 10
 * through 30, 20 to 60, 30 must leave a translation of 50, 20, the whole displacement from the
 * first touch.
 */
package touch;

import static com.belrafen.villagephotoframes.villagephotoeditor.stickerviewfortext.StickerViewTextTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchListenerTest {

    @Test
    public void oneFingerMovesTwoFingersScaleAndRotateTheView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        View photo = new View(activity);
        frame.addView(photo, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(frame);
        int spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        frame.measure(spec, spec);
        frame.layout(0, 0, 400, 400);
        photo.setOnTouchListener(new TouchListener());

        assertTrue(frame.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10)));
        assertTrue(frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 20)));
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 30));
        assertEquals(50, photo.getTranslationX(), 0.01f);
        assertEquals(20, photo.getTranslationY(), 0.01f);

        // After the drag the view covers 50 to 150 across and 20 to 120 down, so the touch at 90,
        // 70 still reaches it.
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 90, 70));
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                90, 70, 110, 70));
        // The fingers go from 20 apart across to 40 apart down around the unchanged midpoint 100,
        // 70, which should give scale 2, a 90 degree turn and no further move.
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 50, 100, 90));
        assertEquals(2, photo.getScaleX(), 0.01f);
        assertEquals(90, photo.getRotation(), 0.01f);
        assertEquals(50, photo.getTranslationX(), 0.01f);
    }
}
