/*
 * Runs the photo editor screen: the user's photo in galleryImage and a frame bitmap in
 * mainImageView sit inside editorContainer with two sticker layers, and saving captures that
 * container to a PNG. Most state is shared through static AppState and AdConfig fields, such as
 * the base and frame bitmaps, their effect results and editing flags, which the activity reads
 * back when a launched screen returns to onActivityResult by request code. AppState.layoutMode
 * "ld" selects a landscape layout with an in-screen frame strip and effect panel. Any other value
 * selects portrait, where filters and backgrounds come from separate screens. Most launches go
 * through showAdThen, which may show an interstitial first, and saving depends on the permission
 * flag set by the request made in initViews.
 */
package com.belrafen.villagephotoframes.villagephotoeditor.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterBuilder;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.belrafen.villagephotoframes.villagephotoeditor.KprogressHUD.ProgressHud;
import com.belrafen.villagephotoframes.villagephotoeditor.R;
import com.belrafen.villagephotoframes.villagephotoeditor.stickerviewfortext.StickerViewText;

import app.adapter.BackWorkAltAdapter;
import adapter.PlaceholderAdapter;
import app.adapter.ThumbAdapter;

import common.AdConfig;
import common.AppState;

import base.BaseActivity;

import callbacks.ActionCallback;

import effects.BlackWhiteEffect;
import effects.BrightEffect;
import effects.ColorFilterEffect;
import effects.ContrastEffect;
import effects.EffectProcessor;
import effects.GrayScaleEffect;
import effects.ImageEffects;
import effects.InvertEffect;
import effects.MirrorEffect;
import effects.SepiaEffect;
import effects.ShadeEffect;
import effects.TintEffect;

import touch.TouchListener;

import sticker.DrawableSticker;
import sticker.TextSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 EditShowActivity — Main editor screen.

 Combines the picked photo with a frame, text and stickers, applies effects and
 saves the rendered result as a PNG.
 */
public class EditShowActivity extends BaseActivity implements View.OnClickListener, ColorPickerDialogListener {

    /**
     * Static, so it outlives this activity; a text result with request code 5822 is turned into a
     * sticker only while this is non-null.
     */
    public static TextSticker textStickerPrototype;
    public static TextSticker savedTextSticker;

    // ---- UI ----
    public Activity            hostActivity;
    /**
     * mainImageView shows the frame bitmap or its effect result, and galleryImage shows the user's
     * photo; an applied effect replaces both together.
     */
    public ImageView           mainImageView, backButton, backSelectButton, overlayButton;
    public TextView            addTextLabel;
    /**
     * stickerView receives image stickers from the sticker screen and mainStickerView receives
     * text stickers; the save handler locks both.
     */
    public StickerViewText     stickerView, mainStickerView;
    public View                saveButton;
    /**
     * framePanel is looked up only in "ld" mode, and every use of it below is guarded by a
     * layout-mode check; the text, gallery, sticker and overlay actions collapse it before doing
     * their own work.
     */
    public LinearLayout        effectsPanel, framePanel;
    /**
     * The whole of this container is what gets captured into the saved PNG.
     */
    public RelativeLayout      editorContainer;
    public RecyclerView        effectsRecycler, frameRecycler;
    public PlaceholderAdapter  placeholderAdapter;
    public ImageView           addTextButton, stickerButton, galleryButton, galleryImage, cameraButton;

    // ---- State ----
    public  String  savedPath, currentPath;
    /**
     * Content URI handed to the camera; the camera result is decoded from this URI rather than
     * from the result intent.
     */
    public  Uri     capturedUri;
    /**
     * Both are obtained only when a save succeeds.
     */
    public  SharedPreferences         prefs;
    public  SharedPreferences.Editor  editor;

    public final int   FLAG_DRAW = 0;

    /**
     * Attached to galleryImage in initViews.
     */
    public TouchListener   touchListener = new TouchListener();
    public int             rotationFlag  = 1;

    // ---- Lifecycle ----

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;

        // "ld" means a fullscreen window, forced landscape orientation and a frame picker strip;
        // any other value gives portrait with a banner ad instead.
        if (AppState.layoutMode.equals("ld")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.activity_edit_show_ld);

            framePanel    = findViewById(R.id.linearbackframe);
            frameRecycler = findViewById(R.id.recyclerview_frame);

            // frameFiles is captured by the click listener, so the position it receives indexes
            // this same list.
            final ArrayList<String> frameFiles = AppState.loadAssets(hostActivity, "ld_frames");
            BackWorkAltAdapter frameFrameAdapter = new BackWorkAltAdapter(
                    this,
                    frameFiles,
                    new BackWorkAltAdapter.AltBackWorkClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // A tapped frame replaces AppState.frameBitmap, so later effects and
                            // the Original reset start from the new frame.
                            AppState.frameBitmap = loadAssetBitmap(frameFiles.get(position));
                            mainImageView.setImageBitmap(AppState.frameBitmap);
                        }
                    });

            // Horizontal strip, not reversed.
            frameRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            frameRecycler.setAdapter(frameFrameAdapter);

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_edit_show);
            loadBannerAd();
        }

        // Runs for both layouts after setContentView, since it looks up the inflated views by id.
        initViews();
    }

    // ---- Initialisation ----

    private void initViews() {
        // The request is asynchronous: its listener sets AppState.permissionGranted later, which
        // saveImageToDisk checks, and nothing below waits for it.
        requestStoragePermissions();

        savedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + "/picFolder/";
        File savedDir = new File(savedPath);
        // mkdirs returns false when the folder already exists; the result is not checked, so an
        // existing folder causes no error.
        savedDir.mkdirs();

        mainImageView   = findViewById(R.id.img_nonoffBack);
        galleryImage    = findViewById(R.id.img_image_gellery);
        addTextLabel    = findViewById(R.id.txt_add);
        stickerView     = findViewById(R.id.sticker_view);
        mainStickerView = findViewById(R.id.main_sticker_view);
        // Starts unlocked with icons and border shown so text stickers can be edited; the save
        // handler locks it.
        mainStickerView.setLocked(false);
        mainStickerView.setShowIcons(true);
        mainStickerView.setShowBorder(true);

        addTextButton     = findViewById(R.id.img_textAdd);
        saveButton        = findViewById(R.id.img_save);
        overlayButton     = findViewById(R.id.img_overlay);
        backSelectButton  = findViewById(R.id.img_backselect);
        stickerButton     = findViewById(R.id.img_sticker);
        backButton        = findViewById(R.id.img_back);
        galleryButton     = findViewById(R.id.img_gellery);
        cameraButton      = findViewById(R.id.img_camera);
        effectsPanel      = findViewById(R.id.linearbackgallery);
        editorContainer   = findViewById(R.id.relatveImage);
        effectsRecycler   = findViewById(R.id.recyclerview_gallery);

        // Must follow the lookups above because it writes to mainImageView and addTextLabel.
        setupMainImage();

        addTextButton.setOnClickListener(this);
        backSelectButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        overlayButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        editorContainer.setOnClickListener(this);
        backButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        findViewById(R.id.img_color).setOnClickListener(this);

        // Shows the photo already held in AppState.baseBitmap; gallery and camera results later
        // replace both this view and that field.
        galleryImage.setImageBitmap(AppState.baseBitmap);
        galleryImage.setOnTouchListener(touchListener);

        // Asset lists are reloaded into AppState on every creation of this screen.
        AppState.squareFrames = AppState.loadAssets(hostActivity, "sq_frame");
        AppState.stickerFiles = AppState.loadAssets(hostActivity, "Stickers");

        createPlaceholderAdapter();
    }

    public final void createPlaceholderAdapter() {
        placeholderAdapter = new PlaceholderAdapter() {
        };
    }

    public final void setupMainImage() {
        mainImageView.setImageBitmap(AppState.frameBitmap);

        if (AppState.layoutMode.equals("ld")) {
            // postDelayed runs the resize on the main thread after a 300 ms wait, once onCreate
            // and the rest of setup have finished.
            mainImageView.postDelayed(new Runnable() {
                public final void run() {
                    resizeMainImage();
                }
            }, 300L);
        }
        // Restores text kept from earlier editing; the discard dialog clears this field to null.
        String savedText = AppState.savedText;
        if (savedText != null) {
            addTextLabel.setText(savedText);
        }
    }

    // ---- AdMob banner ----

    public final void loadBannerAd() {
        // Only called in portrait, whose layout holds relative_banner.
        RelativeLayout layout = findViewById(R.id.relative_banner);
        com.google.android.gms.ads.BaseAdView bannerView = new com.google.android.gms.ads.AdView(this);
        bannerView.setAdUnitId(AdConfig.bannerAdUnitId);
        layout.addView(bannerView);
        // The ad unit id and size must both be set before loadAd, which is why loadAd comes last.
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        bannerView.setAdSize(getAdSize());
        bannerView.loadAd(adRequest);
    }

    /**
     * Converts the screen width to dp, e.g. 1080 px at density 2.75 gives 392.7, truncated to 392,
     * which is passed as the anchored adaptive banner width.
     */
    public final AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float widthDp = metrics.widthPixels / metrics.density;
        int adWidth = (int) widthDp;
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    // ---- Interstitial ad ----

    /**
     Shows a loading indicator and an interstitial, then runs the callback once the ad
     is closed, fails to show or fails to load. Runs it right away when no ad is shown.
     */
    public void showAdThen(Activity activity, ActionCallback callback) {
        // When AdConfig.canShowAd refuses, the callback runs at once with no loading indicator.
        if (AdConfig.canShowAd(activity)) {
            // Not cancellable, so the screen stays blocked until the load either succeeds or
            // fails.
            ProgressHud loadingHud = new ProgressHud(activity)
                    .setStyle(ProgressHud.ProgressStyle.SPIN_INDETERMINATE)
                    .setLabel("Loading").setDimAmount(0.5f).setCancellable(false).setAnimationSpeed(1);
            loadingHud.show();
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity, AdConfig.interstitialAdUnitId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    // Dismissed before the ad is shown so the indicator is not left on screen
                    // behind or after it.
                    loadingHud.dismiss();
                    if (ad != null) {
                        ad.show(activity);
                        // Dismissal and show failure both lead to the callback, while
                        // onAdShowedFullScreenContent does nothing, so on a shown ad the callback
                        // waits until the user closes it.
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                callback.onComplete();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                callback.onComplete();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {}
                        });
                    } else {
                        callback.onComplete();
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A failed load still runs the callback, so the requested navigation happens
                    // without an ad.
                    loadingHud.dismiss();
                    callback.onComplete();
                }
            });
        } else {
            callback.onComplete();
        }
    }

    // ---- Asset loading ----

    public Bitmap loadAssetBitmap(String path) {
        AssetManager assets = hostActivity.getAssets();
        InputStream in = null;
        // A failed open is swallowed and leaves in as null; an opened stream is closed once decoded.
        try { in = assets.open(path); } catch (Exception ignored) {}
        // decodeStream returns null when the data cannot be decoded, so callers may receive a null
        // bitmap.
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        try { in.close(); } catch (Exception ignored) {}
        return bitmap;
    }

    // ---- Effect application ----

    /**
     Applies the effect at the given effect-list index to a bitmap.
     */
    public Bitmap applyEffect(Bitmap base, int index) {
        // Indices line up with effectNames, e.g. 5 is "Shade" and calls ShadeEffect.apply(base,
        // -15000); 0 and any index above 21 fall to default and return base itself unchanged.
        switch (index) {
            case 1:  return TintEffect.apply(base, 50);
            case 2:  return SepiaEffect.apply(base);
            case 3:  return GrayScaleEffect.apply(base);
            case 4:  return BrightEffect.apply(base, 1.0f, 40.0f);
            case 5:  return ShadeEffect.apply(base, -15000);
            case 6:  return MirrorEffect.apply(base, 2);
            case 7:  return ContrastEffect.apply(base, 1.0f, 0.0f);
            case 8:  return BlackWhiteEffect.apply(base);
            case 9:  return InvertEffect.apply(base);
            case 10: return ColorFilterEffect.apply(base);
            case 11: return ImageEffects.solarize(base);
            case 12: return ImageEffects.blueTint(base);
            case 13: return ImageEffects.weave(base);
            case 14: return ImageEffects.greenTint(base);
            case 15: return ImageEffects.rounded(base, 26.0f);
            case 16: return ImageEffects.lomo(base);
            case 17: return ImageEffects.posterize(base);
            case 18: return ImageEffects.contour(base);
            case 19: return ImageEffects.water(base);
            case 20: return ImageEffects.marble(base);
            case 21: return ImageEffects.ripple(base);
            default: return base;
        }
    }

    // ---- Image capture ----

    public final File createImageFile() throws IOException {
        // createTempFile inserts random characters between prefix and suffix, so two shots taken
        // in the same second still get distinct files.
        String stamp   = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = "JPEG_" + stamp + "_";
        File file = File.createTempFile(fileName, ".jpg",
                getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        // Remembered as the path of the most recent camera file.
        currentPath = file.getAbsolutePath();
        return file;
    }

    public final void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app can handle the capture intent, nothing happens and no message is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            File imageFile = null;
            // A failed file creation is swallowed; imageFile stays null and the camera is not
            // launched.
            try { imageFile = createImageFile(); } catch (IOException ignored) {}
            if (imageFile != null) {
                // The authority string must match the FileProvider declared in the manifest, or
                // getUriForFile throws.
                capturedUri = FileProvider.getUriForFile(this,
                        getPackageName() + ".fileprovider", imageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedUri);
                // 8522 is the code onActivityResult checks to decode capturedUri.
                startActivityForResult(intent, 8522);
            }
        }
    }

    // ---- Activity result handler ----

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The background (7899), filter (15) and sticker (9987) results are handled before the try
        // because they read only shared state, not the result intent; each returns so later
        // branches are skipped.
        if (resultCode == RESULT_OK && requestCode == 7899) {
            // Background picked from BackGroundShowActivity
            mainImageView.setImageBitmap(AppState.frameBitmap);
            return;

        } else if (resultCode == RESULT_OK && requestCode == 15) {
            // Filter result from FilterActivity
            galleryImage.setImageBitmap(AppState.baseEffectBitmap);
            // Both views take the filter screen's results together, so photo and frame stay in
            // step.
            mainImageView.setImageBitmap(AppState.frameEffectBitmap);
            return;

        } else if (resultCode == RESULT_OK && requestCode == 9987) {
            // Sticker chosen from StickerActivity
            BitmapDrawable drawable = new BitmapDrawable(AppState.selectedSticker);
            // The chosen bitmap is wrapped as a DrawableSticker and goes into stickerView, not the
            // text layer.
            stickerView.addSticker(new DrawableSticker(drawable));
            return;
        }

        // Any failure while reading the gallery or camera image, including a null result intent,
        // drops the result with a toast.
        try {
            // data.getData() is the content URI the picker returned, and getBitmap decodes it at
            // full size.
            if (resultCode == RESULT_OK && requestCode == 5244) {
                // Gallery image
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                        getContentResolver(), data.getData());
                galleryImage.setImageBitmap(bitmap);
                // Replacing baseBitmap makes later effects start from the new photo; the previous
                // effect bitmaps are left as they were.
                AppState.baseBitmap = bitmap;
                return;

            } else if (resultCode == RESULT_OK && requestCode == 8522) {
                // Camera image
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                        getContentResolver(), capturedUri);
                galleryImage.setImageBitmap(bitmap);
                // Same as the gallery branch, but decoded from the URI given to the camera.
                AppState.baseBitmap = bitmap;
                return;
            }
        } catch (Exception ignored) {
            // Reached on any exception in the two branches above, including a null intent or an
            // undecodable image.
            Toast.makeText(hostActivity, "Please Select another image", Toast.LENGTH_SHORT).show();
            return;
        }

        // Text results are handled only while the static textStickerPrototype is non-null; otherwise
        // they are ignored.
        if (resultCode == RESULT_OK && requestCode == 5822
                && textStickerPrototype != null) {
            // Text added from TextActivity1
            CharSequence  text      = AdConfig.text;
            // The text screen's output is read from static AdConfig fields rather than from the
            // result intent.
            Shader        shader    = AdConfig.shader;
            Spannable     spannable = AdConfig.spannable;
            float         shadowR   = AdConfig.shadowRadius;
            float         shadowDx  = AdConfig.shadowDx;
            float         shadowDy  = AdConfig.shadowDy;
            int           shadowC   = AdConfig.shadowColor;
            Typeface      typeface  = AdConfig.typeface;

            TextSticker sticker = new TextSticker(this);
            if (text != null) sticker.setText(text);
            sticker.setTypeface(typeface);

            // With a spannable, any shader is cleared, the styled text is used and the colour
            // comes from AdConfig.textColor; without one, the text colour is R.color.bluer.
            int color;
            if (spannable != null) {
                sticker.setShader(null);
                sticker.setStyledText(spannable);
                color = AdConfig.textColor;
            } else {
                color = getResources().getColor(R.color.bluer);
            }
            sticker.setTextColor(color);
            // The shadow is applied first so the shader branch below can cancel it.
            sticker.setShadowLayer(shadowR, shadowDx, shadowDy, shadowC);

            // A non-null shader zeroes the shadow, so gradient text never carries a shadow even
            // when shadow values were chosen.
            if (shader != null) {
                sticker.setShadowLayer(0, 0, 0, 0);
                sticker.setShader(shader);
            }

            // refresh() must follow every style setter, so that the sticker is added in its final
            // form.
            sticker.setAlignment(Layout.Alignment.ALIGN_CENTER);
            sticker.refresh();
            // Constrained before adding, so the new sticker is added to a view that already
            // constrains its stickers.
            mainStickerView.setConstrained(true);
            mainStickerView.addSticker(sticker);
        }
    }

    // ---- Back / discard ----

    @Override
    public void onBackPressed() {
        // Back closes the effect panel first, then the landscape frame panel, and only then asks
        // about discarding; it never finishes the screen directly.
        if (effectsPanel.getVisibility() == View.VISIBLE) {
            effectsPanel.setVisibility(View.GONE);
        } else if (AppState.layoutMode.equals("ld") && framePanel.getVisibility() == View.VISIBLE) {
            framePanel.setVisibility(View.GONE);
        } else {
            showDiscardDialog();
        }
    }

    public final void showDiscardDialog() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(hostActivity);
        // Cancelable, so tapping outside or pressing Back closes the dialog and keeps editing.
        builder.setCancelable(true);
        builder.setTitle("Discard!");
        builder.setMessage("Are You Share Discard Your Image");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Clearing the shared text and flags before finish means the next editor session
                // starts without the saved text.
                AppState.savedText = null;
                AppState.isEditing = false;
                AppState.editLocked               = true;
                finish();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    // ---- Click dispatcher ----

    @Override
    public void onClick(View view) {
        // Clicks on ids not listed below are ignored.
        switch (view.getId()) {

            case R.id.img_textAdd:
                if (AppState.layoutMode.equals("ld") && framePanel.getVisibility() == View.VISIBLE) {
                    framePanel.setVisibility(View.GONE);
                }
                effectsPanel.setVisibility(View.GONE);
                // The text screen opens with code 5822 only after the ad flow completes.
                showAdThen(hostActivity, new ActionCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(EditShowActivity.this, TextActivity1.class);
                        startActivityForResult(intent, 5822);
                    }
                });
                break;

            case R.id.img_backselect:
                // In portrait this sets isEditing and editLocked before launching the background
                // screen with code 7899; in landscape it only toggles framePanel.
                if (!AppState.layoutMode.equals("ld")) {
                    // Portrait mode → open background picker
                    AppState.isEditing = true;
                    AppState.editLocked              = true;
                    showAdThen(hostActivity, new ActionCallback() {
                        @Override
                        public void onComplete() {
                            Intent intent = new Intent(EditShowActivity.this, BackGroundShowActivity.class);
                            startActivityForResult(intent, 7899);
                        }
                    });
                } else if (framePanel.getVisibility() == View.VISIBLE) {
                    framePanel.setVisibility(View.GONE);
                } else {
                    framePanel.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.img_color:
                // Dialog id 0 is the id onColorSelected checks; the alpha slider allows a
                // translucent colour, starting from black.
                ColorPickerDialog.newBuilder().setDialogType(ColorPickerDialog.TYPE_CUSTOM).setAllowPresets(false).setDialogId(0).setColor(Color.BLACK).setShowAlphaSlider(true).show(this);
                break;

            case R.id.img_overlay:
                // In landscape, createEffectListener must run before setupEffectList, because the
                // adapter receives the listener value held at the moment it is built.
                if (AppState.layoutMode.equals("ld")) {
                    // Landscape mode → show effect panel
                    if (framePanel.getVisibility() == View.VISIBLE) framePanel.setVisibility(View.GONE);
                    effectsPanel.setVisibility(View.VISIBLE);
                    // slideUp also makes the recycler visible.
                    slideUp(effectsRecycler);
                    createEffectListener();
                    setupEffectList();
                } else {
                    // Portrait mode → open FilterActivity
                    showAdThen(hostActivity, new ActionCallback() {
                        @Override
                        public void onComplete() {
                            Intent intent = new Intent(EditShowActivity.this, FilterActivity.class);
                            startActivityForResult(intent, 15);
                        }
                    });
                }
                break;

            case R.id.img_gellery:
                if (AppState.layoutMode.equals("ld") && framePanel.getVisibility() == View.VISIBLE) {
                    framePanel.setVisibility(View.GONE);
                }
                effectsPanel.setVisibility(View.GONE);
                Intent galIntent = new Intent();
                galIntent.setType("image/*");
                galIntent.setAction("android.intent.action.GET_CONTENT");
                startActivityForResult(galIntent, 5244);
                break;

            case R.id.img_camera:
                openCamera();
                break;

            case R.id.img_back:
                // Unlike the Back key, this finishes after the ad without a discard dialog and
                // without resetting AppState.
                showAdThen(hostActivity, new ActionCallback() {
                    @Override
                    public void onComplete() {
                        finish();
                    }
                });
                break;

            case R.id.img_sticker:
                if (AppState.layoutMode.equals("ld") && framePanel.getVisibility() == View.VISIBLE) {
                    framePanel.setVisibility(View.GONE);
                }
                effectsPanel.setVisibility(View.GONE);
                showAdThen(hostActivity, new ActionCallback() {
                    @Override
                    public void onComplete() {
                        // The only place that clears editLocked; save, background and discard set
                        // it to true.
                        AppState.editLocked = false;
                        Intent intent = new Intent(EditShowActivity.this, StickerActivity.class);
                        startActivityForResult(intent, 9987);
                    }
                });
                break;

            case R.id.img_save:
                AppState.editLocked = true;

                // invalidateOutline exists from API 21, hence the version check.
                if (Build.VERSION.SDK_INT >= 21 && stickerView.isShown()) {
                    editorContainer.invalidate();
                    stickerView.invalidateOutline();
                }

                // Both sticker layers are locked before capture, and stay locked after the save.
                stickerView.setLocked(true);
                mainStickerView.setLocked(true);
                final Handler handler = new Handler();
                // The capture runs one second later on the main thread, after the invalidated
                // views have had time to redraw.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        saveImageToDisk();
                    }
                }, 1000L);
                break;

            case R.id.relatveImage:
                // Tapping the container only redraws the image sticker layer while it is visible.
                if (stickerView.isShown()) stickerView.invalidate();
                break;
        }
    }

    // ---- Effect list ----

    public static String[] effectNames = {
            "Original", "Tint",   "Sepia",   "Gray scale", "Bright",    "Shade",
            "Mirror",   "Contrast","Black & White","Invert","Color filter","Solarize",
            "Blue Tint","Weave",  "Green Tint","Rounded", "Lomo",      "Posterize",
            "Contour",  "Water",  "Marble",  "Ripple"
    };

    /**
     * Index-aligned with effectNames, 22 entries each, and with the applyEffect cases; adding an
     * effect needs an entry in all three.
     */
    public static int[] effectThumbs = {
            R.drawable.imageeffect_thumb1,  R.drawable.imageeffect_thumb2,  R.drawable.imageeffect_thumb3,
            R.drawable.imageeffect_thumb4,  R.drawable.imageeffect_thumb5,  R.drawable.imageeffect_thumb6,
            R.drawable.imageeffect_thumb7,  R.drawable.imageeffect_thumb8,  R.drawable.imageeffect_thumb9,
            R.drawable.imageeffect_thumb10, R.drawable.imageeffect_thumb11,
            R.drawable.imageeffect_thumb12, R.drawable.imageeffect_thumb13, R.drawable.imageeffect_thumb14,
            R.drawable.imageeffect_thumb15, R.drawable.imageeffect_thumb16, R.drawable.imageeffect_thumb17,
            R.drawable.imageeffect_thumb18, R.drawable.imageeffect_thumb19, R.drawable.imageeffect_thumb20,
            R.drawable.imageeffect_thumb21, R.drawable.imageeffect_thumb22
    };

    /**
     * Replaced with a new instance each time an ApplyEffectTask is constructed; it is used only
     * for index 3.
     */
    public EffectProcessor  effectProcessor;
    /**
     * Set by createEffectListener and handed to the adapter in setupEffectList.
     */
    public ThumbAdapter.ThumbClickListener effectClickListener;
    public ThumbAdapter     effectAdapter;

    // ---- Apply effect task ----

    public class ApplyEffectTask extends AsyncTask<Void, Void, Void> {

        public int idx;

        public ApplyEffectTask(int index) {
            idx = index;
            // The constructor runs on the calling (main) thread, so the new processor is in place
            // before doInBackground starts.
            effectProcessor = new EffectProcessor();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // doInBackground only writes the AppState fields; the views are updated in
            // onPostExecute, on the main thread.
            if (idx == 0) {
                // Original — reset to source bitmap
                AppState.baseEffectBitmap  = AppState.baseBitmap;
                AppState.frameEffectBitmap = AppState.frameBitmap;
            } else if (idx == 3) {
                // GrayScale via EffectProcessor
                AppState.baseEffectBitmap  = effectProcessor.apply(EditShowActivity.this, AppState.baseBitmap);
                AppState.frameEffectBitmap = effectProcessor.apply(EditShowActivity.this, AppState.frameBitmap);
            } else {
                // Photo and frame get the same effect, e.g. index 16 runs ImageEffects.lomo on
                // each.
                AppState.baseEffectBitmap  = applyEffect(AppState.baseBitmap,  idx);
                AppState.frameEffectBitmap = applyEffect(AppState.frameBitmap, idx);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            galleryImage.setImageBitmap(AppState.baseEffectBitmap);
            mainImageView.setImageBitmap(AppState.frameEffectBitmap);
        }
    }

    /**
     * Both branches build the same adapter from the current baseBitmap; only the list direction
     * differs, vertical in "ld" and horizontal otherwise.
     */
    public final void setupEffectList() {
        LinearLayoutManager layoutManager;
        if (AppState.layoutMode.equals("ld")) {
            effectAdapter = new ThumbAdapter(hostActivity, effectNames, effectThumbs, effectClickListener, AppState.baseBitmap);
            layoutManager = new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false);
        } else {
            effectAdapter = new ThumbAdapter(hostActivity, effectNames, effectThumbs, effectClickListener, AppState.baseBitmap);
            layoutManager = new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false);
        }
        effectsRecycler.setLayoutManager(layoutManager);
        effectsRecycler.setAdapter(effectAdapter);
    }

    // ---- Color picker ----

    @Override
    public void onDialogDismissed(int dialogId) {}

    @Override
    public void onColorSelected(int dialogId, int selectedColor) {
        // Only dialog 0 is handled, and it colours addTextLabel, not the text stickers.
        if (dialogId == 0) addTextLabel.setTextColor(selectedColor);
    }

    public final void createEffectListener() {
        effectClickListener = new ThumbAdapter.ThumbClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                // Each tap starts its own task; AsyncTask.execute runs tasks one after another, so
                // they finish in tap order and the last tap's result is shown.
                new ApplyEffectTask(index).execute();
            }
        };
    }

    // ---- Save to disk ----

    public final void saveImageToDisk() {
        // Set by the permission listener; until it is true, saving only shows a message and asks
        // again.
        if (AppState.permissionGranted) {
            editorContainer.setDrawingCacheEnabled(true);
            // Captures editorContainer as currently drawn, including both sticker layers.
            editorContainer.buildDrawingCache();
            try {
                AppState.drawingCache = editorContainer.getDrawingCache();

                // Builds Download/<app name>/Village Photo Editor under public external storage.
                File dir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS) + File.separator
                        + getResources().getString(R.string.app_name) + File.separator
                        + "Village Photo Editor");
                dir.mkdirs();

                // nextInt(1000) gives 0 to 999, e.g. img_417.png; a number an earlier save holds is
                // counted up to the next free one, so no saved picture is replaced.
                int randomId = new Random().nextInt(1000);
                File saveFile = new File(dir, "img_" + randomId + ".png");
                while (saveFile.exists()) saveFile = new File(dir, "img_" + ++randomId + ".png");

                AppState.savedImagePath = saveFile.getPath();

                // A failed write is shown and stops here: "gtgt" keeps the last good save and
                // the share screen does not open.
                try (FileOutputStream fos = new FileOutputStream(saveFile)) {
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    AppState.drawingCache.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    Toast.makeText(hostActivity, "" + saveFile, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(hostActivity, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                } finally {
                    // Runs on success and on failure, so the cache is always released after the
                    // write attempt.
                    editorContainer.destroyDrawingCache();
                }

                prefs = PreferenceManager.getDefaultSharedPreferences(this);
                editor = prefs.edit();
                // Written only after a successful write, since the failure branch returns first.
                editor.putString("gtgt", saveFile.getAbsolutePath()).apply();

                // Register the saved file with the media store so it shows up in the gallery.
                android.media.MediaScannerConnection.scanFile(
                        this,
                        new String[]{ saveFile.toString() },
                        null,
                        new android.media.MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, android.net.Uri uri) {
                            }
                        });

                // The share screen opens after the ad flow; FLAG_ACTIVITY_NEW_TASK is set on the
                // launch intent.
                ActionCallback openShare = new ActionCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(hostActivity, PhotoShare.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                };
                showAdThen(this, openShare);
            } catch (Exception e) {
                // Any other failure, such as in the drawing cache or folder steps, is only logged
                // and the share screen does not open.
                e.printStackTrace();
            }

        } else {
            // The permission result is asynchronous, so the user must press save again after
            // granting.
            Toast.makeText(hostActivity, "Please Give First Permission", Toast.LENGTH_SHORT).show();
            requestStoragePermissions();
        }
    }

    // ---- Permissions ----

    public final void requestStoragePermissions() {
        DexterBuilder.MultiPermissionListener permListener;

        // From API 33 only READ_MEDIA_IMAGES is requested: the two storage permissions are never
        // granted there.
        if (Build.VERSION.SDK_INT >= 33) {
            permListener = Dexter.withContext(this)
                    .withPermissions(
                            Manifest.permission.READ_MEDIA_IMAGES);

            permListener.withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // Only full success sets the flag; a denial leaves its previous value and
                    // shows a message.
                    if (report.areAllPermissionsGranted()) {
                        AppState.permissionGranted = true;
                    } else {
                        Toast.makeText(hostActivity, "Please Give This Permission", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                    // Clears the flag, then continues so the system permission dialog is shown
                    // again.
                    AppState.permissionGranted = false;
                    token.continuePermissionRequest();
                }
            }).check();
        } else {
            permListener = Dexter.withContext(this)
                    .withPermissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE);

            permListener.withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) {
                        AppState.permissionGranted = true;
                    } else {
                        Toast.makeText(hostActivity, "Please Give This Permission", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                    AppState.permissionGranted = false;
                    token.continuePermissionRequest();
                }
            }).check();
        }
    }

    // ---- Resize main image to fit screen ----

    public void resizeMainImage() {
        float screenH, screenW;
        try {
            Display display = getWindowManager().getDefaultDisplay();
            // Both values are in pixels for the whole display.
            screenH = display.getHeight();
            screenW = display.getWidth();

            // Width is the screen width divided by 1.11, e.g. 2340 px gives 2108.1, truncated to
            // 2108; the height is the full screen height.
            int targetWidth  = (int) (screenW / 1.11);
            int targetHeight = (int) screenH;

            // New FrameLayout params replace the view's previous ones completely, including any
            // margins or gravity.
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(targetWidth, targetHeight);
            mainImageView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- Slide animation ----

    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        // Starts one view-height below and moves to its place; before layout the height is 0, so
        // the view appears without visible motion.
        TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, view.getHeight(), 0.0f);
        anim.setDuration(500L);
        // setFillAfter keeps the view at the animation's end position after the 500 ms run.
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

}
