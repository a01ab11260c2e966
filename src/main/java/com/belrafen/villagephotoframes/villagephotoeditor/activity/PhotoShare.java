/*
 * Shows one saved image and offers sharing, setting it as wallpaper, a full-screen preview, and
 * navigation to MainActivity. The image path comes from the 'gtgt' default preference, which
 * MyCreationActivity writes before it starts this screen. onCreate turns that path into imageFile
 * and imageUri, and the share, wallpaper and preview actions all read imageUri. Back always goes
 * to MainActivity. The home icon reaches MainActivity too, but only after the interstitial step in
 * loadAdThenRun. A banner ad is set up first.
 */
package com.belrafen.villagephotoframes.villagephotoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import com.belrafen.villagephotoframes.villagephotoeditor.KprogressHUD.ProgressHud;
import com.belrafen.villagephotoframes.villagephotoeditor.R;

import common.AdConfig;

import base.BaseActivity;

import callbacks.ActionCallback;

import java.io.File;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class PhotoShare extends BaseActivity implements View.OnClickListener {
    /**
     * Display width in pixels, read once in onCreate.
     */
    public int screenWidth;
    public ImageView moreButton, homeButton, backButton, setWallButton, savedImageView;
    /**
     * Shareable URI for imageFile, used by sharing, the wallpaper bitmap and the dialog preview.
     */
    public Uri imageUri;
    public File imageFile;
    public DisplayMetrics displayMetrics;
    public SharedPreferences sharedPreferences;
    public CardView viewButton;

    /**
     * Every branch reaches callback.onComplete: when AdConfig.canShowAd refuses, on a failed
     * load, on a null result, and on dismissal or a failed show. The shown callback does nothing.
     */
    public void loadAdThenRun(final Activity activity, final ActionCallback callback) {
        if (AdConfig.canShowAd(activity)) {
            // Shown while the ad loads; it cannot be cancelled and is dismissed in both load
            // callbacks before the caller's callback runs.
            final ProgressHud progressHUD = new ProgressHud(activity).setStyle(ProgressHud.ProgressStyle.SPIN_INDETERMINATE).setLabel("Loading").setDimAmount(0.5f).setCancellable(false).setAnimationSpeed(1);
            progressHUD.show();

            final AdRequest adRequest = new AdRequest.Builder().build();
            // Asynchronous: the method returns at once, and the callback runs later from one
            // branch below.
            InterstitialAd.load(activity, AdConfig.interstitialAdUnitId, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd AD) {
                            progressHUD.dismiss();
                            if (AD != null) {
                                AD.show(activity);
                                AD.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        callback.onComplete();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {

                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(final AdError adError) {
                                        callback.onComplete();
                                    }
                                });
                            } else {
                                callback.onComplete();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            progressHUD.dismiss();
                            progressHUD.dismiss();
                            callback.onComplete();
                        }
                    });
        } else {
            callback.onComplete();
        }
    }

    public final AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp with truncation, for example 720 px at density 2.0 gives 360 dp
        // for the adaptive banner.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public final void setupBanner() {
        RelativeLayout bannerAdLayout = findViewById(R.id.relative_banner);
        AdView bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(AdConfig.bannerAdUnitId);
        bannerAdLayout.addView(bannerAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad view needs its size set before loadAd is called.
        bannerAdView.setAdSize(getAdSize());
        bannerAdView.loadAd(adRequest);
    }

    public void shareContent(String type, String subject) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The type is the MIME type that receiving apps filter on; imageUri is sent as the stream
        // and subject as the text through a chooser titled 'Share to'.
        shareIntent.setType(type);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, subject);
        startActivity(Intent.createChooser(shareIntent, "Share to"));
    }


    @Override
    public void onBackPressed() {
        // Back opens a new MainActivity and finishes this screen instead of returning to the
        // previous one.
        Intent in = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(in);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the more and set-wallpaper views register this listener, and each is handled by its
        // own ID.
        int id = v.getId();
        if (id == R.id.more_icon) {
            // Shares the image with a fixed store-listing text attached.
            shareContent("image/*", "https://play.google.com/store/apps/details?id=com.example.app");
            return;
        }

        if (id == R.id.set_wall) {
            try {
                // Decodes the whole image through the content resolver and replaces the wallpaper
                // with it; any exception from either step is only logged and reported in a toast.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                WallpaperManager instance = WallpaperManager.getInstance(getApplicationContext());
                instance.setBitmap(bitmap);
                Toast.makeText(this, "Set wallpaper successfully", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Something wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_share);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        setupBanner();
        moreButton = findViewById(R.id.more_icon);
        homeButton = findViewById(R.id.home);
        backButton = findViewById(R.id.back);
        savedImageView = findViewById(R.id.saved_image);
        setWallButton = findViewById(R.id.set_wall);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Requires the 'gtgt' preference; if the key is absent, the null path makes the File
        // constructor throw.
        imageFile = new File(sharedPreferences.getString("gtgt", null));
        // From API 23 the file is exposed as a FileProvider content URI whose authority, the
        // package name plus '.fileprovider', must match the app's declared provider; on 22 and
        // below a plain file URI is used.
        if (Build.VERSION.SDK_INT > 22) {
            imageUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", imageFile);
        } else {
            imageUri = Uri.fromFile(imageFile);
        }
        // The main preview parses the raw stored path as a URI, while the dialog below shows
        // imageUri.
        savedImageView.setImageURI(Uri.parse(sharedPreferences.getString("gtgt", null)));
        viewButton = findViewById(R.id.view_button);
        viewButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap; the system back key closes it, but touches
                // outside it do not.
                final Dialog viewDialog = new Dialog(PhotoShare.this, R.style.Theme_white);
                viewDialog.setContentView(R.layout.dialog_view);
                viewDialog.setCancelable(true);
                // A transparent window background leaves only the dialog layout's own drawing
                // visible.
                viewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                viewDialog.setCanceledOnTouchOutside(false);
                viewDialog.show();
                ImageView lBack = viewDialog.findViewById(R.id.mIvBack);
                lBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewDialog != null && viewDialog.isShowing()) {
                            viewDialog.dismiss();
                        }
                    }
                });
                // This ImageView belongs to the dialog layout and shadows the field of the same
                // name.
                ImageView savedImageView = viewDialog.findViewById(R.id.saved_image);
                savedImageView.setImageURI(imageUri);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed, so the back icon and the system back key both land
                // on MainActivity.
                PhotoShare.this.onBackPressed();
            }
        });
        // Every touch is consumed; only a completed press navigates home.
        homeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        break;

                    case MotionEvent.ACTION_UP:
                        // Any ACTION_UP starts the ad step, and MainActivity opens and this screen
                        // finishes once that step completes.
                        loadAdThenRun(PhotoShare.this, new ActionCallback() {
                            @Override
                            public void onComplete() {
                                Intent in = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(in);
                                finish();
                            }
                        });
                        break;

                    case MotionEvent.ACTION_CANCEL:

                        break;
                }
                return true;
            }
        });
        // Both buttons share this activity's onClick, which dispatches by view ID.
        setWallButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }
}
