/*
 * Tests for the ad flows: the splash ad, the interstitial step before navigation, the rule for
 * whether an ad may show, and the app-open ad. Each flow is run with a working ad unit, with an
 * empty unit so loading fails, and with ads removed. Whatever happens to the ad, the screen must
 * still go on exactly once. The tests work by changing the static fields of AdConfig and counting
 * how often the continuation runs. The app-open test finds the AppOpenManager among the
 * application's lifecycle callbacks and moves the app to the background and back to trigger a
 * show.
 */
package com.belrafen.villagephotoframes.villagephotoeditor.ads;

import static com.belrafen.villagephotoframes.villagephotoeditor.TestSupport.app;
import static com.belrafen.villagephotoframes.villagephotoeditor.TestSupport.idle;
import static com.belrafen.villagephotoframes.villagephotoeditor.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.belrafen.villagephotoframes.villagephotoeditor.TestSupport;
import com.belrafen.villagephotoframes.villagephotoeditor.activity.BackGroundShowActivity;
import com.belrafen.villagephotoframes.villagephotoeditor.activity.EditShowActivity;
import com.belrafen.villagephotoframes.villagephotoeditor.activity.MainActivity;
import com.belrafen.villagephotoframes.villagephotoeditor.activity.MyCreationActivity;
import com.belrafen.villagephotoframes.villagephotoeditor.activity.PhotoShare;
import com.belrafen.villagephotoframes.villagephotoeditor.activity.SettingActivity;
import com.belrafen.villagephotoframes.villagephotoeditor.activity.SplashActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BiConsumer;

import callbacks.ActionCallback;
import common.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {
    /**
     * Incremented by each continuation so `check` can require exactly one call per path.
     */
    private int runs;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        runs = 0;
    }

    @Test
    public void splashRecordsTheScreenAndReachesHomeWhetherItsAdShowsOrFails() {
        // The configured unit and then an empty one, so the splash is tested both when its ad
        // shows and when it fails to load.
        for (String unit : new String[] {AdConfig.splashAdUnitId, ""}) {
            AdConfig.splashAdUnitId = unit;
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The splash must record the screen width, height and density, each greater than zero.
            assertTrue(AdConfig.screenWidth > 0 && AdConfig.screenHeight > 0 && AdConfig.screenDensity > 0);
            idle();
            // After idling, the splash must no longer be active, must finish, and must start
            // MainActivity once and nothing else.
            assertFalse(AdConfig.isSplashActive);
            assertTrue(splash.isFinishing());
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertEquals(null, nextStarted());
        }
    }

    @Test
    public void everyAdFlowGoesOnOnceWhetherTheAdShowsFailsOrIsNotAllowed() {
        // Points "gtgt" at a file that is never written, so PhotoShare has a path to read when
        // `check` opens it.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("gtgt", app().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/none.png").commit();
        check(MainActivity.class, (a, done) -> ((MainActivity) a).showAdThenRun(a, done));
        check(BackGroundShowActivity.class, (a, done) -> ((BackGroundShowActivity) a).showAdThen(a, done));
        check(EditShowActivity.class, (a, done) -> ((EditShowActivity) a).showAdThen(a, done));
        check(MyCreationActivity.class, (a, done) -> ((MyCreationActivity) a).loadAdThenRun(a, done));
        check(PhotoShare.class, (a, done) -> ((PhotoShare) a).loadAdThenRun(a, done));
    }

    /**
     * Opens the screen, then runs its ad flow on three paths: 0 with the real unit, 1 with an
     * empty unit, and 2 with ads removed. Each path must call the continuation exactly once and
     * leave no dialog showing.
     */
    private void check(Class<? extends Activity> screen, BiConsumer<Activity, ActionCallback> flow) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        String unit = AdConfig.interstitialAdUnitId;
        for (int path = 0; path < 3; path++) {
            AdConfig.interstitialAdUnitId = path == 1 ? "" : unit;
            AdConfig.adsRemoved = path == 2;
            // Reset for each path, so a call left over from the previous path cannot make up the
            // count.
            runs = 0;
            flow.accept(activity, () -> runs++);
            idle();
            assertEquals(screen.getSimpleName() + " path " + path, 1, runs);
            // Any loading dialog shown by the flow must be closed by the time it continues.
            assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        }
        // Restores the static settings so later checks in the same test start from the defaults.
        AdConfig.interstitialAdUnitId = unit;
        AdConfig.adsRemoved = false;
    }

    @Test
    public void adsAreShownOnlyWithANetworkAndWhenNotRemoved() {
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With the default network and ads not removed an ad may show. Either removing ads or
        // having no active network blocks it.
        assertTrue(AdConfig.canShowAd(activity));
        AdConfig.adsRemoved = true;
        assertFalse(AdConfig.canShowAd(activity));
        AdConfig.adsRemoved = false;
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(AdConfig.canShowAd(activity));
    }

    @Test
    public void appOpenAdShowsWhenTheAppComesBackAndTheNextOneLoads() {
        // A device creates the manifest's providers, lifecycle-process's among them, before the
        // first activity; Robolectric only on first use.
        app().getContentResolver().acquireContentProviderClient(app().getPackageName() + ".lifecycle-process").close();
        // Finds the manager by reading the application's registered lifecycle callbacks through
        // reflection; if there are several, the last match wins.
        AppOpenManager manager = null;
        for (Object callback : (List<?>) ReflectionHelpers.getField(app(), "mActivityLifecycleCallbacks")) {
            if (callback instanceof AppOpenManager) {
                manager = (AppOpenManager) callback;
            }
        }
        // Starting the first activity and idling lets the manager load its first app-open ad.
        ActivityController<SettingActivity> first = Robolectric.buildActivity(SettingActivity.class).setup();
        idle();
        AppOpenAd loaded = manager.appOpenAd;
        assertNotNull(loaded);
        // Stopping the only activity sends the app to the background. Advancing one second lets
        // the process lifecycle's delayed stop event fire.
        first.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A new activity brings the app back, which must show the loaded ad and set its
        // full-screen callback.
        Robolectric.buildActivity(SettingActivity.class).setup();
        idle();
        assertNotNull(loaded.fullScreenContentCallback);
        // After the show, no ad counts as showing and a different ad has been loaded for next
        // time.
        assertFalse(AppOpenManager.isShowingAd);
        assertNotNull(manager.appOpenAd);
        assertNotSame(loaded, manager.appOpenAd);

        // The SDK reports the next one failed to show, as an expired ad does.
        loaded = manager.appOpenAd;
        // The show attaches the callback, which the test then fires with a failure.
        manager.showAdIfAvailable();
        loaded.fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError("expired"));
        loaded.fullScreenContentCallback = null;
        idle();
        // A failed show must also lead to a fresh ad being loaded.
        assertNotNull(manager.appOpenAd);
        assertNotSame(loaded, manager.appOpenAd);
    }
}
