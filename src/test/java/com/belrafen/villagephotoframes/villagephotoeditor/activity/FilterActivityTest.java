/*
 * Robolectric tests for the filter screen: opening it shows the shared photo and frame bitmaps
 * with one list row per effect name, and tapping a row runs that effect on both bitmaps as a
 * background task whose result appears once the main looper is idled. Row 0 puts back the
 * untouched bitmaps. The last test starts from the editor, lets it launch the filter screen for a
 * result, saves a sepia result, and feeds that result back to the editor to check that both of its
 * image views change.
 */
package com.belrafen.villagephotoframes.villagephotoeditor.activity;

import static com.belrafen.villagephotoframes.villagephotoeditor.TestSupport.idle;
import static com.belrafen.villagephotoframes.villagephotoeditor.activity.EditShowActivityTest.shown;
import static com.belrafen.villagephotoframes.villagephotoeditor.activity.EditShowActivityTest.solid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrafen.villagephotoframes.villagephotoeditor.R;
import com.belrafen.villagephotoframes.villagephotoeditor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import common.AppState;
import effects.GrayScaleEffect;
import effects.SepiaEffect;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {
    private FilterActivity filter;
    private Bitmap photo, frame;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.grantPermissions();
        // AsyncTask background work now runs inline on the calling thread, so a tapped effect only
        // waits on its result being posted to the main looper, and idle() is enough to finish it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Both bitmaps are kept in fields so later asserts can compare by identity (assertSame)
        // and by pixels (sameAs) against the effect applied to the same input.
        AppState.baseBitmap = photo = solid(4, 4, 0xFF804020);
        AppState.frameBitmap = frame = solid(4, 4, 0x80C8F00A);
    }

    private RecyclerView open(android.content.Intent intent) {
        filter = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        idle();
        return filter.effectsList;
    }

    /** Taps the effect at that place; its result shows once the task has ended. */
    private void tap(RecyclerView list, int position) {
        list.getChildAt(position).performClick();
        idle();
    }

    /**
     * Compares pixels, not identity, because an effect yields a new bitmap that only equals a
     * freshly computed SepiaEffect or GrayScaleEffect result in content.
     */
    private void assertShown(Bitmap expectedPhoto, Bitmap expectedFrame) {
        assertTrue(expectedPhoto.sameAs(shown(filter.mainImage)));
        assertTrue(expectedFrame.sameAs(shown(filter.frameImage)));
    }

    @Test
    public void opensShowingPhotoAndFrameAndListsTheEffectsByName() {
        RecyclerView list = open(null);
        assertSame(photo, shown(filter.mainImage));
        assertSame(frame, shown(filter.frameImage));
        // At least four rows must be laid out, because the tests tap rows 0, 2 and 3 by child
        // index.
        assertTrue(list.getChildCount() >= 4);
        assertEquals(FilterActivity.effectNames.length, list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv);
            assertEquals(FilterActivity.effectNames[i], name.getText().toString());
        }
    }

    @Test
    public void tappedEffectShowsOnPhotoAndFrameAndOriginalPutsBothBack() {
        RecyclerView list = open(null);
        list.getChildAt(2).performClick();
        // Right after the click and before idling, the photo is still the original instance, so
        // the effect is applied asynchronously and not inside the click handler.
        assertSame(photo, shown(filter.mainImage));
        idle();
        assertShown(SepiaEffect.apply(photo), SepiaEffect.apply(frame));
        tap(list, 3);
        assertShown(GrayScaleEffect.apply(photo), GrayScaleEffect.apply(frame));
        // Row 0 gives back the very same bitmap objects, not filtered copies.
        tap(list, 0);
        assertSame(photo, shown(filter.mainImage));
        assertSame(frame, shown(filter.frameImage));
    }

    @Test
    public void saveReturnsOkAndTheEditorShowsTheEffectedPhotoAndFrame() {
        // The editor is opened in portrait layout mode, under which its galleryImage shows the
        // photo and its mainImageView shows the frame, as the final asserts check.
        AppState.layoutMode = "pr";
        EditShowActivity editor = Robolectric.buildActivity(EditShowActivity.class).setup().get();
        editor.findViewById(R.id.img_overlay).performClick();
        idle();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(FilterActivity.class.getName(), request.intent.getComponent().getClassName());
        // The editor must ask for the filter screen with request code 15; the result it gets back
        // is matched on this code.
        assertEquals(15, request.requestCode);

        tap(open(request.intent), 2);
        filter.findViewById(R.id.save).performClick();
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // Hands the filter's result code and intent to the editor's onActivityResult, as the
        // system would once the filter screen finishes.
        shadowOf(editor).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        assertTrue(SepiaEffect.apply(photo).sameAs(shown(editor.galleryImage)));
        assertTrue(SepiaEffect.apply(frame).sameAs(shown(editor.mainImageView)));
    }
}
