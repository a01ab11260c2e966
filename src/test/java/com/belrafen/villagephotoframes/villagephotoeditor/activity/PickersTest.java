/*
 * Tests for the two asset pickers, the frame grid (BackGroundShowActivity) and the sticker grid
 * (StickerActivity). Each test opens a picker with Robolectric and compares the grid cells, pixel
 * for pixel, with bitmaps decoded from the matching assets folder. A tap on a cell puts the chosen
 * bitmap in `AppState.frameBitmap` or `AppState.selectedSticker`. The shared AppState fields
 * choose the folder (`layoutMode`) and the outcome (`isEditing`). When editing, the picker returns
 * RESULT_OK and finishes; otherwise the frame picker opens EditShowActivity after its ad step.
 */
package com.belrafen.villagephotoframes.villagephotoeditor.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrafen.villagephotoframes.villagephotoeditor.R;
import com.belrafen.villagephotoframes.villagephotoeditor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

import common.AppState;

/** The frame picker (BackGroundShowActivity) and the sticker picker (StickerActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickersTest {
    @Before
    public void setUp() throws Exception {
        // Resets shared state, AppState among it, so each test starts from the default layout mode
        // and from not editing.
        TestSupport.reset();
    }

    /**
     * Decodes an asset the same way the pickers are expected to, giving the expected bitmap for
     * `sameAs`.
     */
    private static Bitmap asset(String path) throws Exception {
        try (InputStream in = TestSupport.app().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.recyclerview);
    }

    /** One cell per asset of folder, each showing that asset, in the assets' order. */
    private static String[] assertGrid(Activity activity, String folder) throws Exception {
        // `AssetManager.list` order is the order the grid is expected to follow. At least two
        // assets are needed so that taps on index 1 or on the last cell differ from the first.
        String[] names = TestSupport.app().getAssets().list(folder);
        assertTrue(names.length >= 2);
        // All cells must be laid out at once, one per asset, so every child can be checked by
        // index.
        assertEquals(names.length, grid(activity).getChildCount());
        for (int i = 0; i < names.length; i++) {
            ImageView cell = grid(activity).getChildAt(i).findViewById(R.id.img_backoff);
            assertTrue(asset(folder + "/" + names[i]).sameAs(((BitmapDrawable) cell.getDrawable()).getBitmap()));
        }
        return names;
    }

    private static void assertPicked(Activity activity, Bitmap expected, Bitmap picked) {
        // A picked item must match its asset. The picker must report RESULT_OK and finish, which
        // hands control back to the caller.
        assertTrue(expected.sameAs(picked));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void frameGridFollowsLayoutMode() throws Exception {
        // With the default layout mode the frame grid comes from `sq_frame`; setting `layoutMode`
        // to "ld" switches it to `ld_frames`.
        assertGrid(open(BackGroundShowActivity.class), "sq_frame");
        AppState.layoutMode = "ld";
        assertGrid(open(BackGroundShowActivity.class), "ld_frames");
    }

    @Test
    public void frameTapStoresFrameThenOpensEditorAfterAd() throws Exception {
        BackGroundShowActivity activity = open(BackGroundShowActivity.class);
        String[] names = TestSupport.app().getAssets().list("sq_frame");
        // Tapping the second cell must store exactly that frame.
        grid(activity).getChildAt(1).performClick();
        Bitmap frame = AppState.frameBitmap;
        assertTrue(asset("sq_frame/" + names[1]).sameAs(frame));
        // a solid border around a see-through middle
        assertEquals(255, Color.alpha(frame.getPixel(1, 1)));
        assertEquals(0, Color.alpha(frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2)));
        // The editor is not started straight away. It starts only after idling, when the ad step
        // has run.
        assertNull(TestSupport.nextStarted());
        TestSupport.idle();
        assertEquals(EditShowActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void frameTapWhileEditingReturnsIt() throws Exception {
        // In editing mode a tap returns the frame to the caller instead of opening a new editor.
        AppState.isEditing = true;
        BackGroundShowActivity activity = open(BackGroundShowActivity.class);
        String[] names = TestSupport.app().getAssets().list("sq_frame");
        grid(activity).getChildAt(0).performClick();
        assertPicked(activity, asset("sq_frame/" + names[0]), AppState.frameBitmap);
        TestSupport.idle();
        // Even after queued work runs, no activity is started in editing mode.
        assertNull(TestSupport.nextStarted());
    }

    @Test
    public void backClearsEditingAndCloses() {
        AppState.isEditing = true;
        BackGroundShowActivity activity = open(BackGroundShowActivity.class);
        // Back must also reset `isEditing`, or the next picker opened would still return instead
        // of opening the editor.
        activity.onBackPressed();
        assertFalse(AppState.isEditing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stickerGridListsStickersAndTapReturnsOne() throws Exception {
        StickerActivity activity = open(StickerActivity.class);
        String[] names = assertGrid(activity, "Stickers");
        // The last cell is tapped so that the mapping from the end of the list is checked as well.
        grid(activity).getChildAt(names.length - 1).performClick();
        assertPicked(activity, asset("Stickers/" + names[names.length - 1]), AppState.selectedSticker);
    }
}
