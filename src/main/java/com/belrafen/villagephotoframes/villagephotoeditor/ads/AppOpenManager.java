/*
 * Loads and shows an app-open full-screen ad, holding at most one loaded ad in appOpenAd. Activity
 * lifecycle callbacks track the activity on screen in currentActivity, and an ON_START lifecycle
 * event calls showAdIfAvailable. That method shows the held ad on that activity, or calls loadAd
 * when no ad is held or one is already showing. Once an ad is dismissed or fails to show it is
 * dropped and loadAd runs again, so the next start can have one ready.
 */
package com.belrafen.villagephotoframes.villagephotoeditor.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdRequest;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import common.AdConfig;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {


    public Activity currentActivity;
    /**
     * Static, so the flag is shared by all instances; set true in onAdShowedFullScreenContent() and cleared in onAdDismissedFullScreenContent().
     */
    public static boolean isShowingAd = false;

    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public Application application;

    public AppOpenManager(){

    }

    /**
     * Returns without a request while an ad is held; otherwise it loads with the application field
     * as context, so that field must be set before the first call. The ad reaches appOpenAd only
     * through onAdLoaded; a failed load leaves it null, so the next call tries again.
     */
    public void loadAd() {
        if (isAdAvailable()) {
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                super.onAdLoaded(appOpenAd);
                appOpenAd = ad;
            }
        };
        AdRequest request = createAdRequest();
        AppOpenAd.load(
                application, AdConfig.appOpenAdUnitId, request,
                1, loadCallback);
    }


    public final AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    public boolean isAdAvailable() {
        return (appOpenAd != null);
    }

    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {

            // With ads removed nothing is shown and the held ad stays in place for a later call.
            if (AdConfig.adsRemoved==false) {
                FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The ad must be cleared before loadAd, because loadAd returns at once
                        // while an ad is held.
                        appOpenAd = null;
                        isShowingAd = false;
                        loadAd();

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // An ad that failed to show is not kept, so a fresh one loads.
                        appOpenAd = null;
                        loadAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        isShowingAd = true;
                    }
                };
                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                // currentActivity is the last activity started or resumed; it is null after any
                // activity is destroyed until another one starts.
                appOpenAd.show(currentActivity);
            }
        } else {
            loadAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared whichever activity is destroyed, not only when it matches the current one.
        currentActivity = null;
    }

    /**
     * Runs on ON_START of the lifecycle this observer is added to, and each such event is one show
     * attempt.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }



}
