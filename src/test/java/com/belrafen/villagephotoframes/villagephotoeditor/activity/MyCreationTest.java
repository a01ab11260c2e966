/*
 * Robolectric tests for the saved-pictures screen, which lists the PNG files in the app's folder
 * under public Downloads. Each test writes real PNG files into that folder, opens the screen and
 * checks a row's name, size and thumbnail, the empty state, the delete confirm dialog together
 * with the MediaStore delete it records, sharing after a media scan, and the tap that stores a
 * path and then opens PhotoShare. ScannerReporting stands in for the media scanner so that the
 * share flow gets a completion callback. storage() and picture() are static so other test classes
 * can reuse the same folder layout.
 */
package com.belrafen.villagephotoframes.villagephotoeditor.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrafen.villagephotoframes.villagephotoeditor.R;
import com.belrafen.villagephotoframes.villagephotoeditor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import app.adapter.CreationAdapter;
import common.AppState;

/** MyCreationActivity: the saved pictures, each with delete and share. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    /** The system's scanner reports a content Uri when done; Robolectric's own shadow never calls back. */
    @Implements(MediaScannerConnection.class)
    public static class ScannerReporting extends ShadowMediaScannerConnection {
        /**
         * The Uri reported for every scan, so the share test can find it in the sent intent.
         */
        static final Uri SCANNED = Uri.parse("content://media/external/images/media/7");

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener listener) {
            // Keeps the base shadow's bookkeeping, so getSavedPaths() still lists the scanned
            // path.
            ShadowMediaScannerConnection.scanFile(context, paths, types, listener);
            // Reports completion at once and only for the first path, which is enough because the
            // share flow scans one file.
            listener.onScanCompleted(paths[0], SCANNED);
        }
    }

    private File dir;
    private MyCreationActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.grantPermissions();
        dir = storage();
    }

    /** The app's save folder, with the public folders under the external storage root as on a device. */
    static File storage() {
        // Points the public folders at the external storage root, so Downloads sits under it as it
        // does on a device.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                TestSupport.app().getString(R.string.app_name) + "/Village Photo Editor");
        // mkdirs returns false if the folder already exists, so each test must begin with the
        // folder missing.
        assertTrue(dir.mkdirs());
        return dir;
    }

    private File picture(String name) throws Exception {
        return picture(new File(dir, name), Color.BLUE);
    }

    static File picture(File file, int color) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 60x40 bitmap filled with one color, so any pixel of its thumbnail shows which file
            // it came from.
            Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private RecyclerView open() {
        activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        TestSupport.idle();
        return activity.findViewById(R.id.recyclerview_back);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row's thumbnail, once Glide has decoded it on its own threads and posted it to the main looper. */
    private static Bitmap thumbnail(View row) throws InterruptedException {
        ImageView view = row.findViewById(R.id.img_backoff);
        // Polls for up to 500 tries of 10 ms, about 5 seconds, idling the main looper each time so
        // that Glide's posted result can be applied.
        for (int tries = 0; view.getDrawable() == null && tries < 500; tries++) {
            Thread.sleep(10);
            TestSupport.idle();
        }
        assertNotNull(view.getDrawable());
        return EditShowActivityTest.shown(view);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listsPicturesReversedWithThumbnailNameAndSize() throws Exception {
        // Map.of has no fixed order, so expectations below follow listFiles order, not this map's
        // order.
        Map<String, Integer> colors = Map.of("a.png", Color.RED, "b.png", Color.GREEN, "c.png", Color.BLUE);
        for (Map.Entry<String, Integer> entry : colors.entrySet()) {
            picture(new File(dir, entry.getKey()), entry.getValue());
        }
        // Read before open() so the expected order is the one the screen sees on disk.
        File[] listed = dir.listFiles();
        RecyclerView list = open();
        assertTrue(AppState.permissionGranted);
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            // Rows list the files in reverse: row 0 is listed[2], and row 2 is listed[0].
            File file = listed[2 - i];
            View row = list.getChildAt(i);
            assertEquals(file.getName(), text(row, R.id.txt_name));
            assertEquals("Size: " + CreationAdapter.formatSize(file.length()), text(row, R.id.txt_size));
            Bitmap thumbnail = thumbnail(row);
            // The center pixel must be the file's own fill color, which proves each row loaded its
            // own picture.
            assertEquals((int) colors.get(file.getName()), thumbnail.getPixel(thumbnail.getWidth() / 2, thumbnail.getHeight() / 2));
        }
        // Just under 1024 bytes stays in bytes; 1536 is 1.5 times 1024, so it gives "1.5 KB" with
        // one decimal.
        assertEquals("1023 B", CreationAdapter.formatSize(1023));
        assertEquals("1.5 KB", CreationAdapter.formatSize(1536));
        // 3 << 20 is 3 times 1048576 bytes, giving "3.0 MB".
        assertEquals("3.0 MB", CreationAdapter.formatSize(3 << 20));
        // 2L << 30 needs the long literal: the int 2 << 30 would overflow to Integer.MIN_VALUE.
        assertEquals("2.0 GB", CreationAdapter.formatSize(2L << 30));
    }

    @Test
    public void picturesListOnceTheFirstAskIsGrantedOnDexterScreen() throws Exception {
        // Starts with permissions denied, so the screen asks through Dexter before it lists
        // anything.
        shadowOf(TestSupport.app()).denyPermissions(TestSupport.PERMISSIONS);
        picture("a.png");
        RecyclerView list = open();
        MainActivityTest.answerOnDexterScreen(PackageManager.PERMISSION_GRANTED);
        // Grants the permissions in the shadow too, so that later checks made by the app also
        // pass.
        TestSupport.grantPermissions();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void noPicturesShowsEmptyState() {
        open();
        // With no files, the empty layout shows and the list content is hidden.
        assertEquals(View.VISIBLE, activity.emptyLayout.getVisibility());
        assertEquals(View.GONE, activity.contentLayout.getVisibility());
    }

    @Test
    public void deleteAsksFirstThenYesDeletesAndCancelKeeps() throws Exception {
        picture("a.png");
        picture("b.png");
        RecyclerView list = open();
        // The file in the top row is the one the delete button below acts on.
        File first = new File(dir, text(list.getChildAt(0), R.id.txt_name));
        // Robolectric's media store deletes by id only; without it the resolver records the delete
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        // Cancel is tried first and must keep the file; Yes comes second and must delete it.
        for (int id : new int[] {R.id.negative_button_dialog, R.id.positive_button_dialog}) {
            list.getChildAt(0).findViewById(R.id.img_delete).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Opening the dialog alone never deletes the file.
            assertTrue(first.exists());
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
            TestSupport.idle();
        }
        assertFalse(first.exists());
        ShadowContentResolver.DeleteStatement delete = shadowOf(activity.getContentResolver()).getDeleteStatements().get(0);
        assertEquals(MediaStore.Files.getContentUri("external"), delete.getUri());
        // The delete is matched on the file's canonical path, which is why the resolver's recorded
        // selection args are checked.
        assertArrayEquals(new String[] {first.getCanonicalPath()}, delete.getSelectionArgs());
        // The deleted row is removed and the other file stays.
        assertEquals(1, list.getChildCount());
        assertNotEquals(first.getName(), text(list.getChildAt(0), R.id.txt_name));
    }

    @Test
    @Config(shadows = ScannerReporting.class)
    public void shareScansThenOpensChooserWithItsUri() throws Exception {
        File file = picture("a.png");
        open().getChildAt(0).findViewById(R.id.img_share).performClick();
        // The shared file is scanned first, and the chooser wraps a send intent whose stream is
        // the Uri the scan reported, not a file Uri.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
        Intent chooser = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ScannerReporting.SCANNED, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void rowTapStoresPathThenOpensPhotoShareAfterAd() throws Exception {
        File file = picture("a.png");
        open().getChildAt(0).performClick();
        // A tap saves the picture's path under the "gtgt" key in the default shared preferences.
        assertEquals(file.getAbsolutePath(),
                PreferenceManager.getDefaultSharedPreferences(activity).getString("gtgt", null));
        // Nothing starts at once; PhotoShare opens only after the ad step, once the looper is
        // idled.
        assertNull(TestSupport.nextStarted());
        TestSupport.idle();
        assertEquals(PhotoShare.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }
}
