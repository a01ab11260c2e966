/*
 * Shows other apps as cards in two lists, a scrolling row and a three-column grid, with a native
 * ad banner above them. onCreate sets the layout, starts the ad request, gives each RecyclerView
 * its layout manager and fills both lists with three fixed items each. Only after that does it
 * attach an AppAdapter to each list. The ad arrives later through loadNativeBanner's callback,
 * which inflates the banner layout, fills it via populateNativeAdView and swaps it into the
 * container; a failed load leaves the container as it was.
 */
package com.belrafen.villagephotoframes.villagephotoeditor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.belrafen.villagephotoframes.villagephotoeditor.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import common.AdConfig;
import base.BaseActivity;
import app.adapter.AppAdapter;
import model.AppItem;

import java.util.ArrayList;
import java.util.List;

public class TredingAppsActivity extends BaseActivity {
    public AppAdapter verticalAdapter, horizontalAdapter;
    public RecyclerView verticalRecycler, horizontalRecycler;
    public List<AppItem> horizontalApps = new ArrayList<>();
    public List<AppItem> verticalApps = new ArrayList<>();

    /**
     * Builds a one-off AdLoader for the native unit id in AdConfig and fires the request,
     * returning at once; the listener below runs only when an ad arrives. The activity argument
     * only serves as the loader's context, while inflation uses this activity's inflater.
     */
    public final void loadNativeBanner(Activity activity, RelativeLayout relativeLayout) {
        new AdLoader.Builder(activity, AdConfig.nativeAdUnitId)
         .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
      public void onNativeAdLoaded(NativeAd nativeAd) {
        TredingAppsActivity appsActivity = TredingAppsActivity.this;
        View adView = appsActivity.getLayoutInflater().inflate(R.layout.google_native_banner, null);
        NativeAdView nativeAdView = adView.findViewById(R.id.google_native_banner);
        // Clearing the container first means a later ad replaces the shown one instead of stacking
        // beside it.
        populateNativeAdView(nativeAd, nativeAdView);             relativeLayout.removeAllViews();
            relativeLayout.addView(adView);
      }
    })
         .withAdListener(new AdListener() {                 public void onAdClicked() {                     super.onAdClicked();
    }

                 // A failure is only passed to the base listener, so the container keeps its
                 // current children.
                 public void onAdFailedToLoad(LoadAdError loadAdError) {
                     super.onAdFailedToLoad(loadAdError);
                 }
            })
         .build()
          .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds one loaded ad into the banner view: each asset view is found by id, registered with
     * the NativeAdView and given its text, and setNativeAd comes last, after all of them. The
     * headline and body views must be TextViews and the call-to-action a Button, or the casts
     * throw.
     */
    public void populateNativeAdView(NativeAd mNativeAd, NativeAdView mNativeAdView) {
        MediaView mediaView = mNativeAdView.findViewById(R.id.ad_media);
        mNativeAdView.setMediaView(mediaView);
        if (mNativeAdView.getMediaView() != null) {
            mediaView.setMediaContent(mNativeAd.getMediaContent());
        }
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        mNativeAdView.setHeadlineView(mNativeAdView.findViewById(R.id.ad_headline));
        mNativeAdView.setBodyView(mNativeAdView.findViewById(R.id.appinstall_body));
        mNativeAdView.setCallToActionView(mNativeAdView.findViewById(R.id.appinstall_call_to_action));
        ((TextView) mNativeAdView.getHeadlineView()).setText(mNativeAd.getHeadline());
        ((TextView) mNativeAdView.getBodyView()).setText(mNativeAd.getBody());
        ((Button) mNativeAdView.getCallToActionView()).setText(mNativeAd.getCallToAction());
        mNativeAdView.setNativeAd(mNativeAd);
    }    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set before any findViewById below, or those lookups return
        // null.
        setContentView(R.layout.activity_treding_apps);
        loadNativeBanner(this, findViewById(R.id.relative_native_banner));
        horizontalRecycler = findViewById(R.id.recyclerviewhori);
        verticalRecycler = findViewById(R.id.recyclerviewvertical);
        // The install cards run side by side in one scrolling row.
        horizontalRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Three columns, so the three grid items fill exactly one row.
        verticalRecycler.setLayoutManager(new GridLayoutManager(this,3));
        verticalApps.add(new AppItem("https://play.google.com/store/apps/details?id=com.example.waterfallphotoframes.waterfall_photoeditor2022", "Waterfall Frames",R.drawable.app1));
        verticalApps.add(new AppItem("https://play.google.com/store/apps/details?id=com.example.romantic_lovephotoframes.lovephotoeditor", "Love Frames",R.drawable.app2));
        verticalApps.add(new AppItem("https://play.google.com/store/apps/details?id=com.example.naturephotoframe.naturephotoeditor2022", "Nature Frames",R.drawable.app3));
        // Back closes this screen and returns to whatever started it.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        horizontalApps.add(new AppItem("https://play.google.com/store/apps/details?id=com.example.wildanimalphotoframes.wildanimal_photoeditor2022", "Animal Frames",R.drawable.app4));
        horizontalApps.add(new AppItem("https://play.google.com/store/apps/details?id=com.example.allphotoframes.photoframe2023", "All Photo Frame",R.drawable.app5));
        horizontalApps.add(new AppItem("https://play.google.com/store/apps/details?id=com.example.hoarding_photoframes.hoarding_photoeditor2022", "Hoarding Frames",R.drawable.app6));

        // Adapters are made after both lists are filled, so each starts with all three items; the
        // third argument is the only difference, 0 for the grid and 1 for the row.
        verticalAdapter = new AppAdapter(this,verticalApps,0);
        verticalRecycler.setAdapter(verticalAdapter);
        horizontalAdapter = new AppAdapter(this,horizontalApps,1);
        horizontalRecycler.setAdapter(horizontalAdapter);

    }
}
