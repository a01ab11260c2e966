/*
 * Shows an app-open ad at launch, then hands over to MainActivity. onCreate stores the screen size
 * and density in static AdConfig fields, sets AdConfig.isSplashActive and starts the load. A
 * failed load goes straight to MainActivity. A loaded ad goes through showAdOrNavigate, which
 * shows it and moves on after dismissal or a failed show. Each path that leaves for MainActivity
 * clears isSplashActive and finishes this activity.
 */
package com.belrafen.villagephotoframes.villagephotoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.belrafen.villagephotoframes.villagephotoeditor.R;

import common.AdConfig;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class SplashActivity extends AppCompatActivity {
    /**
     * Set once the ad reports it is on screen and cleared on dismissal; while it is true,
     * showAdOrNavigate navigates instead of showing again.
     */
    public boolean adShowing = false;
    public AppOpenAd splashAd = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_on);
        try {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            // Shared through AdConfig so other code can read the metrics without its own display
            // query; a failure here is only logged and the ad still loads.
            AdConfig.screenWidth = outMetrics.widthPixels;
            AdConfig.screenHeight = outMetrics.heightPixels;
            AdConfig.screenDensity = outMetrics.density;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdConfig.isSplashActive = true;
        loadAd();
    }

    public void loadAd() {
        AppOpenAd.AppOpenAdLoadCallback adLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                AdConfig.isSplashActive = false;
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                super.onAdLoaded(ad);
                splashAd = ad;
                showAdOrNavigate();
            }
        };
        AdRequest adRequest = createAdRequest();
        // Loads with the application context; the callback fires later, and either outcome ends in
        // MainActivity.
        AppOpenAd.load(getApplication(), AdConfig.splashAdUnitId, adRequest, 1, adLoadCallback);
    }

    public void showAdOrNavigate() {
        // Navigates directly when an ad is already on screen or none was loaded.
        if (adShowing || !isAdLoaded()) {
            AdConfig.isSplashActive = false;
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            FullScreenContentCallback fullScreenAdListener = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Drops the used ad and resets both flags before moving on.
                    splashAd = null;
                    adShowing = false;
                    AdConfig.isSplashActive = false;
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    adShowing = true;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(final AdError adError) {
                    AdConfig.isSplashActive = false;
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            };
            splashAd.setFullScreenContentCallback(fullScreenAdListener);
            splashAd.show(this);
        }
    }

    public final AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    public boolean isAdLoaded() {
        return splashAd != null;
    }
}
