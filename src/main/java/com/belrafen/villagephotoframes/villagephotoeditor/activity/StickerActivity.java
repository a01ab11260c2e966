/*
 * Shows a three-column grid of stickers and returns the one the user taps. initViews fills the
 * static AppState.stickerList from AppState.loadAssets for 'Stickers', then builds the click
 * listener and the adapter, in that order. A tap converts the chosen entry through the adapter,
 * stores it in AppState.selectedSticker, sets RESULT_OK and finishes. The caller reads the choice
 * from AppState, not from a result intent. A banner ad is placed at the top.
 */
package com.belrafen.villagephotoframes.villagephotoeditor.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.adapter.StickerAdapter;

import com.belrafen.villagephotoframes.villagephotoeditor.R;

import common.AdConfig;
import common.AppState;

import base.BaseActivity;

import com.google.android.gms.ads.AdSize;

public class StickerActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public StickerAdapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    public Context context;
    public ImageView backButton;
    public TextView titleView;
    public StickerAdapter.OnStickerClickListener itemClickListener;

    @Override
    public void onBackPressed() {
        // AppState's handler runs first, then the default back handling finishes this activity.
        AppState.handleBackPressed(context);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_ground_show);
        initViews();
    }

    private void initViews() {
        context = this;
        setupBanner();
        recyclerView = findViewById(R.id.recyclerview);
        titleView = findViewById(R.id.txt_title);
        titleView.setText("Select Stickers");
        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Replaces the shared sticker list on every create, so the adapter and the click handler
        // index the same fresh list.
        AppState.stickerList = AppState.loadAssets(context, "Stickers");
        // Three items per row.
        layoutManager = new GridLayoutManager(context, 3);
        // The listener must exist before setupRecycler, which passes it to the adapter's
        // constructor.
        createItemClickListener();
        setupRecycler();
    }

    public final AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels over density, truncated: 1080 px at density 3.0 gives 360 dp for the adaptive
        // banner.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public final void setupBanner() {
        RelativeLayout bannerAdLayout = findViewById(R.id.relative_banner);
        AdView bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(AdConfig.bannerAdUnitId);
        bannerAdLayout.addView(bannerAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.setAdSize(getAdSize());
        bannerAdView.loadAd(adRequest);
    }

    public final void setupRecycler() {
        adapter = new StickerAdapter(context, AppState.stickerList, itemClickListener);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public final void createItemClickListener() {
        itemClickListener = new StickerAdapter.OnStickerClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos indexes AppState.stickerList, the list given to the adapter; the adapter
                // field is set in setupRecycler before any click can arrive.
                AppState.selectedSticker = adapter.loadSticker(AppState.stickerList.get(pos));
                // RESULT_OK carries no data; the caller must read AppState.selectedSticker.
                setResult(RESULT_OK);
                finish();
            }
        };
    }
}
