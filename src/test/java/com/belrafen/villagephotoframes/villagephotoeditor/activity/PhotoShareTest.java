/*
 * Tests for PhotoShare, which shows one saved picture and offers share, wallpaper, full-screen
 * view, home and back. Before each test, setUp writes a blue PNG into the test storage folder and
 * decodes it once as the expected image. `open` stores a file path under the "gtgt" preference
 * before building the activity, so the activity finds that file at start-up. Each test taps one
 * control and checks the result against that decoded bitmap: the image view, the share chooser's
 * content Uri, the bitmap recorded by the wallpaper shadow, the dialog's image, or the start of
 * MainActivity. Native graphics mode makes `sameAs` compare real decoded pixels.
 */
package com.belrafen.villagephotoframes.villagephotoeditor.activity;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/** PhotoShare: one saved picture with share, wallpaper, full-screen view, home and back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoShareTest {
    /** The wallpaper service: Robolectric's own shadow names a class SDK 35 lacks and cannot load. */
    @Implements(WallpaperManager.class)
    public static class WallpaperStore {
        /**
         * Static so the test can read the bitmap the activity handed over. It keeps its value from
         * one activity to the next, so the test clears it before checking a case where nothing
         * should be set.
         */
        static Bitmap wallpaper;

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect crop, boolean allowBackup, int which) {
            // Records the bitmap in place of a real wallpaper change and returns a non-zero id, as
            // a successful set does.
            wallpaper = bitmap;
            return 1;
        }
    }

    /** Robolectric's shadow returns a blank picture unread; without it the platform's code reads the Uri. */
    @Implements(MediaStore.Images.Media.class)
    public static class MediaReadsUri {
    }

    private File file;
    private Bitmap picture;
    /**
     * Set by `open` and read by `assertMainOpenedAndClosed`, so that helper checks whichever
     * activity was opened last.
     */
    private PhotoShare activity;

    @Before
    public void setUp() throws Exception {
        // Clears shared test state so earlier tests' started intents, toasts and static fields do
        // not leak in.
        TestSupport.reset();
        file = MyCreationTest.picture(new File(MyCreationTest.storage(), "img_1.png"), Color.BLUE);
        try (InputStream in = new FileInputStream(file)) {
            // Decoded from the file rather than built in memory, so comparisons match exactly what
            // the activity reads from disk.
            picture = BitmapFactory.decodeStream(in);
        }
    }

    private PhotoShare open(File stored) {
        // `commit` writes synchronously, so the path is in place before the activity's `onCreate`
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(TestSupport.app()).edit().putString("gtgt", stored.getPath()).commit();
        // `setup` takes the activity through create, start and resume, so its views are laid out
        // and loaded when the test touches them.
        return activity = Robolectric.buildActivity(PhotoShare.class).setup().get();
    }

    private static Bitmap shown(ImageView view) {
        // Assumes the view holds a BitmapDrawable; any other drawable fails with a
        // ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private void assertMainOpenedAndClosed() {
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        // Home and back must both start MainActivity and also finish PhotoShare.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsStoredPicture() {
        assertTrue(picture.sameAs(shown(open(file).savedImageView)));
    }

    @Test
    public void shareOpensChooserWithReadableUri() throws Exception {
        // The share control is `more_icon`; the activity is expected to start a chooser that wraps
        // the send intent.
        open(file).findViewById(R.id.more_icon).performClick();
        Intent chooser = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream Uri must come from the app's FileProvider, whose authority is the package
        // name plus ".fileprovider".
        assertEquals(activity.getPackageName() + ".fileprovider", uri.getAuthority());
        // Reading the Uri back through the content resolver checks that the shared content is the
        // stored picture itself.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertTrue(picture.sameAs(BitmapFactory.decodeStream(in)));
        }
    }

    @Test
    @Config(shadows = {WallpaperStore.class, MediaReadsUri.class})
    public void setWallpaperSetsPictureOrSaysSomethingWrong() {
        // The MediaReadsUri shadow makes the activity's load of the Uri return the real file
        // content, so the wallpaper can be compared with the blue picture.
        open(file).findViewById(R.id.set_wall).performClick();
        assertTrue(picture.sameAs(WallpaperStore.wallpaper));
        assertEquals("Set wallpaper successfully", ShadowToast.getTextOfLatestToast());
        // Cleared so the next check can tell that the failing case set nothing.
        WallpaperStore.wallpaper = null;
        // `gone.png` is never written, so loading it fails; no wallpaper is set and the activity
        // shows its error toast.
        open(new File(file.getParentFile(), "gone.png")).findViewById(R.id.set_wall).performClick();
        assertNull(WallpaperStore.wallpaper);
        assertEquals("Something wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewOpensFullScreenPictureAndBackClosesIt() {
        open(file).viewButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(picture.sameAs(shown(dialog.findViewById(R.id.saved_image))));
        // The dialog's own back control dismisses it.
        dialog.findViewById(R.id.mIvBack).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void homeOpensMainAfterAd() {
        ImageView home = open(file).homeButton;
        long now = SystemClock.uptimeMillis();
        // Home is driven by a raw down/up touch pair at (5, 5), 50 ms apart, rather than by
        // `performClick`.
        home.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Nothing has started yet because an ad step runs first. MainActivity starts only once the
        // main looper is idled.
        assertNull(TestSupport.nextStarted());
        TestSupport.idle();
        assertMainOpenedAndClosed();
    }

    @Test
    public void backOpensMain() {
        open(file).backButton.performClick();
        assertMainOpenedAndClosed();
    }
}
