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

import callback.ActionCallback;

import b5.a_2;
import b5.b_2;

import q4.g_2;
import q4.j_2;
import q4.k_2;

public class BackGroundShowActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public ImageView backButton;

    public Activity activity;
    public RecyclerView.LayoutManager layoutManager;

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
                finish();
            }
        });

        // framePaths is indexed by the clicked adapter position, so it is loaded from the same
        // asset key as frameList to keep the same order. Any frameType other than "ld" uses the
        // square set.
        if (AppState.frameType.equals("ld")) {
            AppState.frameList = AppState.getFrameList(activity, "ld_frames");
            AppState.framePaths = AppState.getFrameList(activity, "ld_frames");
        } else {
            AppState.frameList = AppState.getFrameList(activity, "sq_frame");
            AppState.framePaths = AppState.getFrameList(activity, "sq_frame");
        }

        // Frames are shown in a two-column grid.
        layoutManager = new GridLayoutManager(activity, 2);
        // Must run before setupRecycler, because the adapter's constructor receives
        // itemClickListener; in the other order the adapter would get null.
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
                if (!AppState.changingFrame) {
                    showAdThen(activity, new ActionCallback() {
                        @Override
                        public void onComplete() {
                            Intent i = new Intent(activity, EditShowActivity.class);
                            startActivity(i);
                        }
                    });
                    AppState.frameBitmap = getAdapter(BackGroundShowActivity.this).getBitmap(AppState.framePaths.get(position));
                } else {
                    // Opened to pick a new frame: hand the choice back to the caller
                    AppState.frameBitmap = getAdapter(BackGroundShowActivity.this).getBitmap(AppState.framePaths.get(position));
                    setResult(RESULT_OK);
                    finish();
                }
            }
        };
    }

    /**
     * callback.onComplete runs when ads are off, when loading fails, when no ad object arrives,
     * and from two of the listener methods below. The first listener method does nothing.
     */
    public void showAdThen(final Activity activity, final ActionCallback callback) {
        if (!AdConfig.shouldShowAd(activity)) {
            callback.onComplete();
            return;
        }

        // The dialog cannot be cancelled, so the user waits for a load result. Both load outcomes
        // dismiss it before moving on.
        final ProgressHud progressDialog = new ProgressHud(activity)
                .setStyle(ProgressHud.ProgressStyle.SPIN_INDETERMINATE)
                .setLabel("Loading").setDimAmount(0.5f).setCancellable(false).setAnimationSpeed(1);
        progressDialog.show();

        AdRequest adRequest = new AdRequest.Builder().build();
        a_2.b(activity, AdConfig.fullScreenAdId, adRequest, new b_2() {
            @Override
            public void b(a_2 fullScreenAd) {
                progressDialog.dismiss();
                if (fullScreenAd != null) {
                    fullScreenAd.e(activity);
                    fullScreenAd.c(new j_2() {
                        @Override public void e() {}

                        @Override
                        public void b() {
                            callback.onComplete();
                        }

                        @Override
                        public void c(q4.a_2 adShowError) {
                            callback.onComplete();
                        }
                    });
                } else {
                    callback.onComplete();
                }
            }

            @Override
            public void a(k_2 loadAdError) {
                progressDialog.dismiss();
                loadAdError.c();
                callback.onComplete();
            }
        });
    }

    public final g_2 getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Dividing pixels by density gives the width in dp, truncated. For example, 1080 px at
        // density 2.625 gives 411.
        int adWidth = (int) (widthPixels / density);

        return g_2.a(this, adWidth);
    }

    public final void loadBanner() {
        RelativeLayout adContainerView = findViewById(R.id.relative_banner);
        AdView adView = new AdView(this);
        adView.setAdUnitId(AdConfig.bannerAdId);
        adContainerView.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // AdView needs a size before loadAd, so setAdSize comes first.
        adView.setAdSize(getAdSize());
        adView.loadAd(adRequest);
    }

    public static BackWorkAdapter getAdapter(BackGroundShowActivity activity)
    {
        return activity.adapter;
    }

    @Override
    public void onBackPressed() {
        // AppState.handleBack runs before super.onBackPressed finishes the activity.
        AppState.handleBack(this.activity);
        super.onBackPressed();
    }
}
