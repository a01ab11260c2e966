/*
 * Shows the frame images in a two-column grid under a banner ad and turns a tap into the frame
 * used by the editor. initViews fills AppState.frameList and AppState.framePaths from one asset
 * folder picked by AppState.layoutMode, then builds the click listener and the adapter. A tap
 * stores the chosen frame in AppState.frameBitmap. When AppState.isEditing is false, it first
 * tries an interstitial ad and then opens EditShowActivity. Otherwise it returns RESULT_OK to the
 * caller and closes.
 */
package com.belrafen.villagephotoframes.villagephotoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.belrafen.villagephotoframes.villagephotoeditor.KprogressHUD.ProgressHud;
import com.belrafen.villagephotoframes.villagephotoeditor.R;

import app.adapter.BackWorkAdapter;

import common.AdConfig;
import common.AppState;

import base.BaseActivity;

import callbacks.ActionCallback;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class BackGroundShowActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public ImageView backButton;

    public Activity activity;
    public RecyclerView.LayoutManager layoutManager;

    /**
     * Created in setupRecycler; getAdapter returns this field, so it stays null until initViews
     * has reached that step.
     */
    public BackWorkAdapter adapter;
    public BackWorkAdapter.BackWorkClickListener itemClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_ground_show);
        initViews();
    }

    private void initViews() {
        activity = this;
        loadBanner();
        recyclerView = findViewById(R.id.recyclerview);
        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The back arrow only finishes; unlike the system back key, it does not call
                // AppState.handleBackPressed first.
                finish();
            }
        });

        // framePaths is indexed by the clicked adapter position, so it is loaded from the same
        // asset key as frameList to keep the same order. Any layoutMode other than "ld" uses the
        // square set.
        if (AppState.layoutMode.equals("ld")) {
            AppState.frameList = AppState.loadAssets(activity, "ld_frames");
            AppState.framePaths = AppState.loadAssets(activity, "ld_frames");
        } else {
            AppState.frameList = AppState.loadAssets(activity, "sq_frame");
            AppState.framePaths = AppState.loadAssets(activity, "sq_frame");
        }

        layoutManager = new GridLayoutManager(activity, 2);
        // Must run before setupRecycler, which passes itemClickListener to the adapter
        // constructor; in the other order the adapter would receive null.
        createItemListener();
        setupRecycler();
    }

    public final void setupRecycler()
    {
        adapter = new BackWorkAdapter(activity, AppState.frameList, itemClickListener);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public final void createItemListener() {
        itemClickListener = new BackWorkAdapter.BackWorkClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // When false, the editor is started after an optional ad; when true, the choice is
                // handed back to whoever opened this screen.
                if (!AppState.isEditing) {
                    showAdThen(activity, new ActionCallback() {
                        @Override
                        public void onComplete() {
                            Intent i = new Intent(activity, EditShowActivity.class);
                            startActivity(i);
                        }
                    });
                    // This runs after showAdThen returns, even when no ad may be shown and the
                    // callback has already called startActivity. That call only queues the launch,
                    // so the new screen is created after this assignment.
                    AppState.frameBitmap = getAdapter(BackGroundShowActivity.this).loadAssetBitmap(AppState.framePaths.get(position));
                } else {
                    // Opened to pick a new frame: hand the choice back to the caller
                    AppState.frameBitmap = getAdapter(BackGroundShowActivity.this).loadAssetBitmap(AppState.framePaths.get(position));
                    // RESULT_OK tells the caller that AppState.frameBitmap now holds the newly
                    // picked frame.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        };
    }

    /**
     * Runs callback once on every path: at once when AdConfig.canShowAd says no, after a failed
     * load, when the loaded ad is null, and otherwise when the shown ad is dismissed or fails to
     * show. The spinner is dismissed in both load callbacks before the callback continues.
     */
    public void showAdThen(final Activity activity, final ActionCallback callback) {
        if (!AdConfig.canShowAd(activity)) {
            callback.onComplete();
            return;
        }

        final ProgressHud progressDialog = new ProgressHud(activity)
                .setStyle(ProgressHud.ProgressStyle.SPIN_INDETERMINATE)
                .setLabel("Loading").setDimAmount(0.5f).setCancellable(false).setAnimationSpeed(1);
        progressDialog.show();

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, AdConfig.interstitialAdUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                progressDialog.dismiss();
                if (interstitialAd != null) {
                    interstitialAd.show(activity);
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override public void onAdShowedFullScreenContent() {}

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            callback.onComplete();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            callback.onComplete();
                        }
                    });
                } else {
                    callback.onComplete();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                progressDialog.dismiss();
                callback.onComplete();
            }
        });
    }

    /**
     * Converts the screen width from pixels to dp for an anchored adaptive banner. For example,
     * 1080 px at density 2.75 gives 392.7, which the int cast truncates to 392 dp.
     */
    public final AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Builds the banner in code inside R.id.relative_banner; the ad size is set before loadAd, as
     * the Mobile Ads SDK requires.
     */
    public final void loadBanner() {
        RelativeLayout adContainerView = findViewById(R.id.relative_banner);
        AdView adView = new AdView(this);
        adView.setAdUnitId(AdConfig.bannerAdUnitId);
        adContainerView.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(getAdSize());
        adView.loadAd(adRequest);
    }

    /**
     * Static accessor the anonymous click listener uses to reach this activity's adapter.
     */
    public static BackWorkAdapter getAdapter(BackGroundShowActivity activity)
    {
        return activity.adapter;
    }

    @Override
    public void onBackPressed() {
        // AppState.handleBackPressed runs before super.onBackPressed finishes the activity.
        AppState.handleBackPressed(this.activity);
        super.onBackPressed();
    }
}
