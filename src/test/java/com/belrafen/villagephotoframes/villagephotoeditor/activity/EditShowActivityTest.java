/*
 * Robolectric tests of the editor screen. Each test restores the app's static state, runs
 * AsyncTasks inline, grants permissions and seeds a red photo and a blue frame. It then builds the
 * editor in portrait ("pr") or landscape ("ld") mode. The tests drive the editor with clicks,
 * dispatched touches and fed-back activity results. They check the bitmaps shown, panel
 * visibility, the saved PNG, preferences, toasts and the next screen started. Tests marked with
 * native graphics mode read real pixels.
 */
package com.belrafen.villagephotoframes.villagephotoeditor.activity;

import static com.belrafen.villagephotoframes.villagephotoeditor.TestSupport.app;
import static com.belrafen.villagephotoframes.villagephotoeditor.TestSupport.idle;
import static com.belrafen.villagephotoframes.villagephotoeditor.TestSupport.nextStarted;
import static com.belrafen.villagephotoframes.villagephotoeditor.stickerviewfortext.StickerViewTextTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrafen.villagephotoframes.villagephotoeditor.R;
import com.belrafen.villagephotoframes.villagephotoeditor.TestSupport;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import common.AppState;
import effects.SepiaEffect;

@RunWith(RobolectricTestRunner.class)
public class EditShowActivityTest {
    private EditShowActivity editor;

    @Before
    public void setUp() throws Exception {
        // Static fields carry over between tests in one process, so they go back to their start
        // values first.
        TestSupport.reset();
        // AsyncTasks run at once on the calling thread, so their results exist when a click or
        // idle returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestSupport.grantPermissions();
        // Small solid bitmaps let assertSame confirm that a view shows these exact objects, and
        // let pixel checks tell the photo from the frame.
        AppState.baseBitmap = solid(10, 10, Color.RED);
        AppState.frameBitmap = solid(10, 10, Color.BLUE);
    }

    static Bitmap solid(int w, int h, int colour) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        return b;
    }

    /**
     * Assumes the view holds a BitmapDrawable; anything else throws ClassCastException.
     */
    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private void open(String mode) {
        // Set before the activity is built so its setup sees the mode.
        AppState.layoutMode = mode;
        // setup moves the activity through create, start and resume; idle then runs what it
        // posted.
        editor = Robolectric.buildActivity(EditShowActivity.class).setup().get();
        idle();
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
    }

    /** The intent the editor started for a result: its screen (or action) and request code. */
    private Intent started(String screen, int requestCode) {
        ShadowActivity.IntentForResult next = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        Intent intent = next.intent;
        // Explicit intents are matched by class name, and implicit ones such as gallery or camera
        // by action.
        assertEquals(screen, intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
        return intent;
    }

    private void drag(View area, float x, float y, float dx, float dy) {
        // Down, one move and up at the shifted point, so the whole offset arrives in a single
        // move.
        area.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        area.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x + dx, y + dy));
        area.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x + dx, y + dy));
    }

    @Test
    public void opensInPortraitAndLandscapeWithTheFrameOverThePhoto() {
        // Both modes run in one test; the orientation check after the loop sees the landscape
        // editor built last.
        for (String mode : new String[] {"pr", "ld"}) {
            open(mode);
            // Lets work posted with a delay of up to 300 ms run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertSame(AppState.baseBitmap, shown(editor.galleryImage));
            assertSame(AppState.frameBitmap, shown(editor.mainImageView));
            // In landscape the frame view sits inside a parent, so that parent is what the
            // container orders; a larger child index draws later, over the photo.
            View frame = "ld".equals(mode) ? (View) editor.mainImageView.getParent() : editor.mainImageView;
            assertTrue(editor.editorContainer.indexOfChild(frame) > editor.editorContainer.indexOfChild(editor.galleryImage));
        }
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, editor.getRequestedOrientation());
    }

    @Test
    public void draggingThePhotoMovesIt() {
        open("pr");
        // With no sticker under it, a touch moves the photo by exactly the finger's offset.
        drag(editor.editorContainer, 100, 100, 30, -20);
        assertEquals(30, editor.galleryImage.getTranslationX(), 0.01f);
        assertEquals(-20, editor.galleryImage.getTranslationY(), 0.01f);
    }

    @Test
    public void landscapeFrameButtonTogglesTheStripWhoseTapShowsThatFrame() throws Exception {
        open("ld");
        click(R.id.img_backselect);
        assertEquals(View.VISIBLE, editor.framePanel.getVisibility());
        idle();
        RecyclerView strip = editor.frameRecycler;
        // One strip item per file in the ld_frames asset folder.
        assertEquals(app().getAssets().list("ld_frames").length, strip.getAdapter().getItemCount());
        // Item 1 is frame_2.png. sameAs compares pixels, while assertSame shows the shown bitmap
        // is also stored as AppState.frameBitmap.
        strip.getChildAt(1).performClick();
        Bitmap second = BitmapFactory.decodeStream(app().getAssets().open("ld_frames/frame_2.png"));
        assertTrue(second.sameAs(shown(editor.mainImageView)));
        assertSame(AppState.frameBitmap, shown(editor.mainImageView));
        // A second press hides the strip and ends the editing state.
        click(R.id.img_backselect);
        assertEquals(View.GONE, editor.framePanel.getVisibility());
        assertFalse(AppState.isEditing);
    }

    /**
     * The toolbar buttons; each one's label is child 1 of its parent.
     */
    private static final int[] TOOLS = {R.id.img_back, R.id.img_save, R.id.img_textAdd, R.id.img_overlay,
            R.id.img_backselect, R.id.img_sticker, R.id.img_gellery, R.id.img_camera, R.id.img_color};

    /**
     * The part of the view visible in window coordinates; clipping makes it smaller than the view.
     */
    private static Rect onScreen(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect;
    }

    /** A finger's tap on the window at the view's centre. */
    private void tap(View view) {
        // Goes through the window's hit-testing, unlike performClick, so a panel covering the
        // button would take the tap.
        Rect at = onScreen(view);
        View window = editor.getWindow().getDecorView();
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY()));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, at.exactCenterX(), at.exactCenterY()));
        idle();
    }

    /** The frame's four borders, at the middle of each side of the frame view placed at (x, y). */
    private static void assertBorders(Bitmap picture, int x, int y, int w, int h, int border) {
        // Each sample sits one pixel inside its edge, halfway along the side.
        assertEquals(border, picture.getPixel(x + 1, y + h / 2));
        assertEquals(border, picture.getPixel(x + w - 2, y + h / 2));
        assertEquals(border, picture.getPixel(x + w / 2, y + 1));
        assertEquals(border, picture.getPixel(x + w / 2, y + h - 2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void landscapeFrameShowsWholeOnScreenAndSavedAndItsPanelsLeaveEveryToolReachable() throws Exception {
        // Two landscape screen sizes and densities.
        for (String screen : new String[] {"w640dp-h360dp-land-hdpi", "w800dp-h360dp-land-xxhdpi"}) {
            RuntimeEnvironment.setQualifiers(screen);
            AppState.frameBitmap = BitmapFactory.decodeStream(app().getAssets().open("ld_frames/frame_1.png"));
            // The frame's corner pixel serves as its border colour for every later check.
            int border = AppState.frameBitmap.getPixel(0, 0);
            open("ld");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            ImageView frame = editor.mainImageView;
            Rect shown = onScreen(frame);
            // A visible rect as large as the view means no part of the frame is cut off.
            assertEquals(frame.getWidth(), shown.width());
            assertEquals(frame.getHeight(), shown.height());
            View window = editor.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            assertBorders(picture, shown.left, shown.top, shown.width(), shown.height(), border);
            for (int id : TOOLS) {
                // One line per label means no tool name wraps.
                TextView word = (TextView) ((ViewGroup) editor.findViewById(id).getParent()).getChildAt(1);
                assertEquals(1, word.getLineCount());
            }

            for (View panel : new View[] {editor.framePanel, editor.effectsPanel}) {
                // Each panel is opened by a real tap; then every tool must stay fully visible and
                // clear of the panel.
                tap(editor.findViewById(panel == editor.framePanel ? R.id.img_backselect : R.id.img_overlay));
                assertEquals(View.VISIBLE, panel.getVisibility());
                for (int id : TOOLS) {
                    View tool = editor.findViewById(id);
                    Rect seen = onScreen(tool);
                    assertEquals(tool.getWidth(), seen.width());
                    assertEquals(tool.getHeight(), seen.height());
                    assertFalse(Rect.intersects(seen, onScreen(panel)));
                }
            }
            // Two taps toggle the frame strip; the check after them needs it hidden before saving.
            tap(editor.findViewById(R.id.img_backselect));
            tap(editor.findViewById(R.id.img_backselect));
            assertEquals(View.GONE, editor.framePanel.getVisibility());

            click(R.id.img_save);
            // Saving finishes in queued work, so the looper runs for a second before the file is
            // read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Bitmap png = BitmapFactory.decodeStream(new FileInputStream(AppState.savedImagePath));
            // The saved picture starts at the frame's top-left and has the frame's size, so the
            // borders sit at the picture's edges.
            assertBorders(png, 0, 0, frame.getWidth(), frame.getHeight(), border);
        }
    }

    @Test
    public void portraitFrameButtonOpensThePickerAfterTheAdAndItsResultShowsTheNewFrame() {
        open("pr");
        // The frame button sets the editing state but starts the picker only after the looper
        // runs.
        click(R.id.img_backselect);
        assertTrue(AppState.isEditing);
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        idle();
        // Request code 7899 marks the frame picker.
        Intent picker = started(BackGroundShowActivity.class.getName(), 7899);
        // The picker's choice travels through AppState, so it is set before the result comes back.
        AppState.frameBitmap = solid(10, 10, Color.GREEN);
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, null);
        assertSame(AppState.frameBitmap, shown(editor.mainImageView));
    }

    @Test
    public void pickedStickerIsAddedToStickerViewAndCanBeDragged() {
        open("pr");
        click(R.id.img_sticker);
        idle();
        // Request code 9987 marks the sticker picker, whose choice also comes back through
        // AppState.
        Intent stickers = started(StickerActivity.class.getName(), 9987);
        AppState.selectedSticker = solid(20, 20, Color.GREEN);
        shadowOf(editor).receiveResult(stickers, Activity.RESULT_OK, null);
        assertEquals(1, editor.stickerView.stickers.size());
        PointF before = editor.stickerView.getCurrentSticker().getMappedCenter();
        // A drag starting at the sticker's centre moves the sticker by the offset and leaves the
        // photo where it was.
        drag(editor.editorContainer, before.x, before.y, 40, 25);
        PointF after = editor.stickerView.getCurrentSticker().getMappedCenter();
        assertEquals(before.x + 40, after.x, 0.01f);
        assertEquals(before.y + 25, after.y, 0.01f);
        assertEquals(0, editor.galleryImage.getTranslationX(), 0);
    }

    /** Robolectric's MediaStore reads a URI as a stand-in bitmap described by that URI. */
    private void assertPhotoFrom(Uri uri) {
        // The new photo is both shown and stored in AppState.
        assertSame(AppState.baseBitmap, shown(editor.galleryImage));
        assertEquals("Bitmap for " + uri, shadowOf(AppState.baseBitmap).getDescription());
    }

    @Test
    public void galleryAndCameraResultsReplaceThePhoto() {
        open("pr");
        click(R.id.img_gellery);
        // The gallery request uses ACTION_GET_CONTENT with code 5244.
        Intent gallery = started(Intent.ACTION_GET_CONTENT, 5244);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        assertPhotoFrom(picked);

        // A camera activity is registered for ACTION_IMAGE_CAPTURE so the capture intent resolves.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Shoot";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(R.id.img_camera);
        Intent shot = started(MediaStore.ACTION_IMAGE_CAPTURE, 8522);
        // The camera result carries no data; the photo is read from the EXTRA_OUTPUT URI the
        // editor put in its own intent.
        shadowOf(editor).receiveResult(shot, Activity.RESULT_OK, null);
        assertPhotoFrom(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    @Test
    public void colourButtonOpensThePickerAndTheChosenColourRecoloursTheText() {
        open("pr");
        click(R.id.img_color);
        idle();
        // The colour picker is the first fragment, a DialogFragment whose dialog holds the hex
        // field.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) editor.getSupportFragmentManager().getFragments().get(0)).getDialog();
        EditText hex = dialog.findViewById(com.jaredrummler.android.colorpicker.R.id.cpv_hex);
        hex.requestFocus();
        // Eight hex digits give alpha, then red, green and blue.
        hex.setText("FF00C853");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0xFF00C853, editor.addTextLabel.getCurrentTextColor());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveWithPermissionLocksStickersThenWritesThePictureAndOpensShare() throws Exception {
        Bitmap frame = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        // The inner 8 x 8 becomes transparent, leaving a one-pixel blue border around a
        // see-through middle.
        frame.setPixels(new int[64], 0, 8, 1, 1, 8, 8);
        AppState.frameBitmap = frame;
        open("pr");
        AppState.selectedSticker = solid(20, 20, Color.GREEN);
        // Called directly with the sticker request code to add a green sticker without the picker.
        editor.onActivityResult(9987, Activity.RESULT_OK, null);
        click(R.id.img_save);
        // Both sticker views lock at once, but the file path is still unset because writing
        // happens in queued work.
        assertTrue(editor.stickerView.locked && editor.mainStickerView.locked);
        assertNull(AppState.savedImagePath);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        File saved = new File(AppState.savedImagePath);
        // Pictures go to the app's folder under the public Downloads directory.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                editor.getString(R.string.app_name) + "/Village Photo Editor");
        assertEquals(folder, saved.getParentFile());
        assertTrue(saved.getName().endsWith(".png"));
        // The saved path is also kept in the default preferences under "gtgt".
        assertEquals(saved.getAbsolutePath(),
                PreferenceManager.getDefaultSharedPreferences(editor).getString("gtgt", null));
        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(saved));
        // The picture has the container's size.
        int w = editor.editorContainer.getWidth(), h = editor.editorContainer.getHeight();
        assertEquals(w, png.getWidth());
        assertEquals(h, png.getHeight());
        // The frame's blue border at the left edge, the green sticker at the centre, and the red
        // photo 30 pixels below the centre, seen through the frame's clear middle.
        assertEquals(Color.BLUE, png.getPixel(1, h / 2));
        assertEquals(Color.GREEN, png.getPixel(w / 2, h / 2));
        assertEquals(Color.RED, png.getPixel(w / 2, h / 2 + 30));

        idle();
        // The share screen starts only once the looper runs again.
        assertEquals(PhotoShare.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void saveThatCannotWriteSharesNothingAndASaveNeverReplacesAnEarlierPicture() throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                app().getString(R.string.app_name) + "/Village Photo Editor");
        // A plain file where the folder should be makes the save fail.
        assertTrue(folder.getParentFile().mkdirs() && folder.createNewFile());
        open("pr");
        click(R.id.img_save);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The failure toast names the picture, which starts with img_.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("img_"));
        assertNull(PreferenceManager.getDefaultSharedPreferences(editor).getString("gtgt", null));
        // A failed save stores no path and starts no share screen.
        assertNull(nextStarted());

        assertTrue(folder.delete() && folder.mkdir());
        // img_0.png to img_999.png already exist, all of them empty.
        for (int i = 0; i < 1000; i++) {
            new File(folder, "img_" + i + ".png").createNewFile();
        }
        click(R.id.img_save);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The save adds one file and leaves all 1000 empty ones untouched, so it never overwrites
        // an earlier name.
        assertEquals(1001, folder.list().length);
        assertEquals(1000, folder.listFiles(file -> file.length() == 0).length);
        assertEquals(PhotoShare.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void saveWithoutPermissionToastsAsksAgainAndWritesNothing() throws Exception {
        // With the permissions denied, opening leaves a Dexter request unanswered.
        shadowOf(app()).denyPermissions(TestSupport.PERMISSIONS);
        open("pr");
        // The request Dexter started at opening is left unanswered; forget it as leaving it does.
        TestSupport.reset();
        // Clears the intents started at opening so the next check sees only what the save started.
        shadowOf(app()).clearNextStartedActivities();
        click(R.id.img_save);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Please Give First Permission", ShadowToast.getTextOfLatestToast());
        // The save asks for the permissions again through Dexter's screen.
        assertEquals(DexterActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertNull(AppState.savedImagePath);
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                editor.getString(R.string.app_name)).exists());
        // nextStarted skips Dexter's screen, so null means no share screen started.
        assertNull(nextStarted());
    }

    @Test
    public void backClosesOpenPanelsFirstThenAsksToDiscard() {
        AppState.savedText = "Hello";
        open("ld");
        click(R.id.img_overlay);
        // Each back press closes one open panel before any dialog appears.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.effectsPanel.getVisibility());
        click(R.id.img_backselect);
        editor.onBackPressed();
        assertEquals(View.GONE, editor.framePanel.getVisibility());
        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button keeps the editor open and keeps the text stored in AppState.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(editor.isFinishing());
        assertEquals("Hello", AppState.savedText);
        // Confirming with the positive button finishes the editor and clears the saved text.
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
        assertNull(AppState.savedText);
    }

    @Test
    public void backButtonClosesTheEditorAfterTheAd() {
        open("pr");
        click(R.id.img_back);
        // The back button waits for queued work, the ad step, before finishing.
        assertFalse(editor.isFinishing());
        idle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void landscapeEffectsPanelAppliesATappedEffectInPlaceAndOriginalPutsItBack() {
        open("ld");
        click(R.id.img_overlay);
        assertEquals(View.VISIBLE, editor.effectsPanel.getVisibility());
        idle();
        RecyclerView list = editor.effectsRecycler;
        // One list item per name in effectNames.
        assertEquals(EditShowActivity.effectNames.length, list.getAdapter().getItemCount());
        // Item 2 is the sepia effect, as the checks below show.
        list.getChildAt(2).performClick();
        idle();
        // The effect is applied to both the photo and the frame, compared by pixels.
        assertTrue(SepiaEffect.apply(AppState.baseBitmap).sameAs(shown(editor.galleryImage)));
        assertTrue(SepiaEffect.apply(AppState.frameBitmap).sameAs(shown(editor.mainImageView)));
        // Item 0 puts back the very bitmaps held in AppState.
        list.getChildAt(0).performClick();
        idle();
        assertSame(AppState.baseBitmap, shown(editor.galleryImage));
        assertSame(AppState.frameBitmap, shown(editor.mainImageView));
    }
}
