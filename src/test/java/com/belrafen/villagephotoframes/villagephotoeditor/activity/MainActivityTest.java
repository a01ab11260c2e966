/*
 * Robolectric tests for the home screen and the paths out of it: the native ad on the home and
 * exit screens, the start and landscape cards that open a photo-source dialog, gallery and camera
 * picks that store the photo and open the frame picker, the permission prompts that go through
 * Dexter's screen, and the rate, settings, more-apps and update actions. Each test opens a fresh
 * activity through open(), which can grant the permissions first. Helpers read started intents in
 * order through nextStarted(), so each assert uses up the intent it checks, and the static helpers
 * are shared with other test classes.
 */
package com.belrafen.villagephotoframes.villagephotoeditor.activity;

import static com.belrafen.villagephotoframes.villagephotoeditor.TestSupport.app;
import static com.belrafen.villagephotoframes.villagephotoeditor.TestSupport.idle;
import static com.belrafen.villagephotoframes.villagephotoeditor.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrafen.villagephotoframes.villagephotoeditor.R;
import com.belrafen.villagephotoframes.villagephotoeditor.TestSupport;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.function.BiConsumer;

import common.AppState;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Action of the intent that Robolectric records when an app requests runtime permissions, so
     * it shows up as a started activity.
     */
    static final String ASK = "android.content.pm.action.REQUEST_PERMISSIONS";
    static final String MARKET = "market://details?id=com.belrafen.villagephotoframes.villagephotoeditor";
    /**
     * Kept so the camera test can recreate the activity and get a new instance.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        // Clears the store version set by the update test so it cannot leak into later tests.
        System.clearProperty("updater.latestVersion");
    }

    MainActivity open(boolean granted) {
        if (granted) TestSupport.grantPermissions();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
        return main;
    }

    void tap(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /**
     * A 6x4 PNG; the camera test checks the decoded width of 6 to prove this exact image was read
     * back.
     */
    static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Another app on the device takes this intent. */
    static void installAppFor(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Main";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * The ad container must hold exactly one NativeAdView, with the headline "Sample ad" and the
     * ad object bound to it.
     */
    static void assertAdIn(ViewGroup container) {
        assertEquals(1, container.getChildCount());
        NativeAdView ad = (NativeAdView) container.getChildAt(0);
        assertEquals("Sample ad", ((TextView) ad.getHeadlineView()).getText().toString());
        assertNotNull(ad.nativeAd);
    }

    static void assertOpens(String uri) {
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    static void assertStarts(Class<?> screen) {
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }

    /** An ad with media: populating its view hands that media to the view's media view. */
    static void assertMediaShown(BiConsumer<NativeAd, NativeAdView> populate, NativeAdView view) {
        // An empty anonymous MediaContent, used only so identity can show that the same object
        // reached the media view.
        MediaContent media = new MediaContent() {};
        populate.accept(new NativeAd() {
            @Override
            public MediaContent getMediaContent() {
                return media;
            }
        }, view);
        assertSame(media, ((MediaView) view.findViewById(R.id.ad_media)).mediaContent);
    }

    @Test
    public void homeScreenOpensWithItsNativeAdFilled() {
        open(true);
        assertAdIn(main.findViewById(R.id.google_native));
        // Inflates a fresh ad layout on its own, so populateNativeAdView is tested apart from the
        // ad loading path.
        assertMediaShown(main::populateNativeAdView, (NativeAdView) main.getLayoutInflater().inflate(R.layout.google_native, null));
    }

    @Test
    public void startAndLandscapeOpenTheChooseDialogWithTheirModeAndNoOldPhoto() {
        open(true);
        int[] cards = {R.id.ll_start, R.id.ll_ld};
        String[] modes = {"pr", "ld"};
        for (int i = 0; i < 2; i++) {
            // Leftover state from an earlier edit; opening a card must clear the photo and the
            // editing flag.
            AppState.baseBitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
            AppState.isEditing = true;
            tap(cards[i]);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertNotNull(dialog.findViewById(R.id.ll_gallery));
            assertEquals(modes[i], AppState.layoutMode);
            assertNull(AppState.baseBitmap);
            assertFalse(AppState.isEditing);
            tap(dialog, R.id.img_close);
            assertFalse(dialog.isShowing());
        }
    }

    /** Dexter's screen was asked for; the user gives every permission on it the same answer. */
    static void answerOnDexterScreen(int answer) {
        Intent ask = shadowOf(app()).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
        // One answer per requested permission, all the same value, so grant or deny applies to the
        // whole request.
        int[] answers = new int[asked.requestedPermissions.length];
        Arrays.fill(answers, answer);
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        idle();
    }

    /** Dexter's screen was asked for; the user denies everything on it. */
    static void denyOnDexterScreen() {
        // -1 is PackageManager.PERMISSION_DENIED.
        answerOnDexterScreen(-1);
        // After a denial the app asks again, which records a permission request intent, and it
        // shows a toast with this exact text.
        assertEquals(ASK, nextStarted().getAction());
        assertEquals("Please Give This Permission", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPermissionsStartAndLandscapeAskAgainAndOpenNothing() {
        // Without permissions, opening the screen already goes to Dexter's screen, so that first
        // request has to be answered before any card is tapped.
        open(false);
        denyOnDexterScreen();
        for (int card : new int[] {R.id.ll_start, R.id.ll_ld}) {
            tap(card);
            denyOnDexterScreen();
            // A denied card opens neither the dialog nor any other screen.
            assertNull(ShadowDialog.getLatestDialog());
            assertNull(nextStarted());
        }
    }

    @Test
    public void galleryPickStoresThePhotoAndOpensTheFramePicker() {
        open(true);
        tap(R.id.ll_ld);
        tap(ShadowDialog.getLatestDialog(), R.id.ll_gallery);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The gallery pick must use request code 3256, which is the code its result is matched on.
        assertEquals(3256, pick.requestCode);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The returned Uri is given real PNG bytes so the app can decode it into
        // AppState.baseBitmap.
        shadowOf(main.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png()));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertNotNull(AppState.baseBitmap);
        assertStarts(BackGroundShowActivity.class);
    }

    @Test
    public void cameraCaptureIntoTheProviderFileStoresThePhotoAndOpensTheFramePickerAfterARecreate() throws Exception {
        // Some app must handle the capture intent; otherwise the camera option would not find a
        // camera to start.
        installAppFor(new Intent("android.media.action.IMAGE_CAPTURE"));
        open(true);
        tap(R.id.ll_start);
        tap(ShadowDialog.getLatestDialog(), R.id.ll_camera);
        ShadowActivity.IntentForResult shot = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(10, shot.requestCode);
        // "output" is the MediaStore.EXTRA_OUTPUT key; the capture has to be written into a file
        // shared through the app's FileProvider authority.
        Uri output = shot.intent.getParcelableExtra("output");
        assertEquals("com.belrafen.villagephotoframes.villagephotoeditor.fileprovider", output.getAuthority());
        // Plays the camera's part by writing the PNG straight into the file whose Uri was handed
        // over.
        try (FileOutputStream out = new FileOutputStream(main.photoFile)) {
            out.write(png());
        }
        // The result goes to a recreated instance, so the captured file's path must survive
        // recreation for the decode to work.
        main = controller.recreate().get();
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertEquals(6, AppState.baseBitmap.getWidth());
        assertStarts(BackGroundShowActivity.class);
    }

    @Test
    public void myCreationsAsksForPermissionsThenRunsTheAdAndOpensMyCreations() {
        open(false);
        tap(R.id.ll_creation);
        // Request code 1 is what the creations card uses when it asks for permissions through the
        // platform API directly and not through Dexter.
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(ASK, nextStarted().getAction());
        // Nothing else is started while permission is missing.
        assertNull(nextStarted());
        TestSupport.grantPermissions();
        tap(R.id.ll_creation);
        assertStarts(MyCreationActivity.class);
    }

    @Test
    public void rateOpensTheMarketOrTheWebPageWithoutAStore() {
        open(true);
        tap(R.id.ll_rate);
        assertOpens(MARKET);
        // From here on, starting an intent that no app resolves throws, so the market Uri fails
        // and the app has to fall back to the web page, which is the only intent installed below.
        shadowOf(app()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "http://play.google.com/store/apps/details?id=com.belrafen.villagephotoframes.villagephotoeditor"));
        installAppFor(web);
        tap(R.id.ll_rate);
        assertOpens(web.getDataString());
    }

    @Test
    public void settingsOpensSettingsWhoseBackArrowClosesIt() {
        open(true);
        tap(R.id.setting);
        Intent intent = nextStarted();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        setting.findViewById(R.id.back).performClick();
        assertTrue(setting.isFinishing());
    }

    @Test
    public void moreAppsOpensTheTrendingApps() {
        open(true);
        tap(R.id.rl_more);
        assertStarts(TredingAppsActivity.class);
    }

    @Test
    public void backOpensTheExitDialogWithItsAdWhereNoClosesRateRatesAndYesQuits() {
        open(true);
        ViewGroup homeAd = main.findViewById(R.id.google_native);
        // Each pass opens a new exit dialog, so every button is tried on a fresh one.
        for (int button : new int[] {R.id.txt_No, R.id.txt_Rate, R.id.txt_Yes}) {
            main.onBackPressed();
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The exit dialog loads its own ad in its own container and does not reuse the home
            // screen's.
            assertTrue(main.exitAdContainer != homeAd);
            assertAdIn(main.exitAdContainer);
            tap(dialog, button);
            assertFalse(dialog.isShowing());
            // Only Yes finishes the activity; only Rate starts an intent, the market one.
            assertEquals(button == R.id.txt_Yes, main.isFinishing());
            if (button == R.id.txt_Rate) assertOpens(MARKET);
            else assertNull(nextStarted());
        }
    }

    @Test
    public void updateDialogShowsOnlyForANewerStoreVersionAndItsButtonOpensTheMarket() {
        // With no store version set, or with 1.0, no dialog may appear; the store value also
        // serves as the assert message.
        for (String store : new String[] {null, "1.0"}) {
            if (store != null) System.setProperty("updater.latestVersion", store);
            open(true);
            assertNull(store, ShadowDialog.getLatestDialog());
        }
        // The only version in this test that shows the update dialog.
        System.setProperty("updater.latestVersion", "1.0.1");
        open(true);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        tap(update, R.id.img_update);
        assertOpens(MARKET);
    }
}
