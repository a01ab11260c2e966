/*
 * Lets the user preview a filter on both the photo and its frame and keep the result. effectNames
 * and effectThumbs are parallel 22-entry arrays indexed by thumbnail position. A tap stores that
 * position in selectedEffect and starts an ApplyEffectTask, which filters AppState.baseBitmap and
 * AppState.frameBitmap off the UI thread into AppState.baseEffectBitmap and
 * AppState.frameEffectBitmap, then shows them. Save finishes with RESULT_OK, while the back arrow
 * finishes without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.belrafen.villagephotoframes.villagephotoeditor.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.belrafen.villagephotoframes.villagephotoeditor.R;

import app.adapter.ThumbAdapter;

import common.AdConfig;
import common.AppState;

import base.BaseActivity;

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

import com.google.android.gms.ads.AdSize;

public class FilterActivity extends BaseActivity {

    public RecyclerView effectsList;
    public ImageView frameImage;
    public ImageView mainImage;
    public RelativeLayout mainFrame;
    public ThumbAdapter effectAdapter;
    public RelativeLayout frameLayout;
    public ImageView saveButton;

    /**
     * Replaced by each ApplyEffectTask constructor and used only for position 3.
     */
    public EffectProcessor effectProcessor;

    /**
     * Position 0 leaves the images unfiltered, position 3 goes to effectProcessor, and every other
     * position calls applyEffect with the same number, e.g. 5 "Shade" runs ShadeEffect with
     * -15000. A new effect needs a matching entry here, in effectThumbs and in applyEffect.
     */
    public static String[] effectNames = {"Original", "Tint", "Sepia", "Gray scale", "Bright", "Shade", "Mirror", "Contrast", "Black & White", "Invert", "Color filter", "Solarize", "Blue Tint", "Weave", "Green Tint", "Rounded", "Lomo", "Posterize", "Contour", "Water", "Marble", "Ripple"};
    /**
     * One thumbnail per entry of effectNames, in the same order and with the same length of 22.
     */
    public static int[] effectThumbs = {R.drawable.imageeffect_thumb1, R.drawable.imageeffect_thumb2, R.drawable.imageeffect_thumb3, R.drawable.imageeffect_thumb4, R.drawable.imageeffect_thumb5, R.drawable.imageeffect_thumb6, R.drawable.imageeffect_thumb7, R.drawable.imageeffect_thumb8, R.drawable.imageeffect_thumb9, R.drawable.imageeffect_thumb10, R.drawable.imageeffect_thumb11, R.drawable.imageeffect_thumb12, R.drawable.imageeffect_thumb13, R.drawable.imageeffect_thumb14, R.drawable.imageeffect_thumb15, R.drawable.imageeffect_thumb16, R.drawable.imageeffect_thumb17, R.drawable.imageeffect_thumb18, R.drawable.imageeffect_thumb19, R.drawable.imageeffect_thumb20, R.drawable.imageeffect_thumb21, R.drawable.imageeffect_thumb22};

    /**
     * Position of the last tapped thumbnail, written on the UI thread and read in doInBackground;
     * 0 means the unfiltered original.
     */
    public int selectedEffect = 0;

    public boolean saveRequested = false;
    public boolean enabled = true;
    public boolean busy = false;

    public final void setResultAndFinish()
    {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Static wrapper so the anonymous save listener can finish with RESULT_OK.
     */
    public static void finishWithResult(FilterActivity activity)
    {
        activity.setResultAndFinish();
    }

    /**
     * These accessors let ApplyEffectTask.onPostExecute update the two image views.
     */
    public static ImageView getMainImage(FilterActivity activity)
    {
        return activity.mainImage;
    }

    public static ImageView getFrameImage(FilterActivity activity)
    {
        return activity.frameImage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        loadBanner();
        frameLayout = findViewById(R.id.img_frame);

        mainImage = findViewById(R.id.main_image);
        frameImage = findViewById(R.id.frame_image);

        // Both views start from the unfiltered shared bitmaps; each finished filter replaces what
        // they show with the effect results.
        mainImage.setImageBitmap(AppState.baseBitmap);
        frameImage.setImageBitmap(AppState.frameBitmap);

        mainImage.setOnTouchListener(new TouchListener());

        findViewById(R.id.ic_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        effectsList = findViewById(R.id.effects);
        effectsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mainFrame = findViewById(R.id.main_frame);

        effectAdapter = new ThumbAdapter(this, effectNames, effectThumbs, new ThumbAdapter.ThumbClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedEffect = position;
                // A new task is needed for each tap because an AsyncTask can be executed only
                // once; execute() runs them one after another on the default serial executor.
                new ApplyEffectTask().execute();
            }
        }, AppState.baseBitmap);

        effectsList.setAdapter(effectAdapter);
        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRequested = true;
                // If no thumbnail was tapped, this screen has written nothing to
                // AppState.baseEffectBitmap or AppState.frameEffectBitmap before returning
                // RESULT_OK.
                finishWithResult(FilterActivity.this);
            }
        });
    }

    /**
     * Filters the photo and the frame with the same effect. doInBackground stores both results in
     * AppState, and onPostExecute then sets them on the views from the UI thread.
     */
    public class ApplyEffectTask extends AsyncTask<Void, Void, Void> {

        public ApplyEffectTask() {
            effectProcessor = new EffectProcessor();
        }

        @Override
        public Void doInBackground(Void... params) {
            // For Original, the result fields point at the source bitmaps themselves, which undoes
            // any earlier filter on screen.
            if (selectedEffect == 0) {
                AppState.baseEffectBitmap = AppState.baseBitmap;
                AppState.frameEffectBitmap = AppState.frameBitmap;
            } else if (selectedEffect == 3) {
                // Effect 3 goes through the context-based processor instead of applyEffect
                AppState.baseEffectBitmap = effectProcessor.apply(FilterActivity.this, AppState.baseBitmap);
                AppState.frameEffectBitmap = effectProcessor.apply(FilterActivity.this, AppState.frameBitmap);
            } else {
                AppState.baseEffectBitmap = applyEffect(AppState.baseBitmap, selectedEffect);
                AppState.frameEffectBitmap = applyEffect(AppState.frameBitmap, selectedEffect);
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            getMainImage(FilterActivity.this).setImageBitmap(AppState.baseEffectBitmap);
            getFrameImage(FilterActivity.this).setImageBitmap(AppState.frameEffectBitmap);
        }
    }

    /**
     * Maps a position to its filter with fixed arguments: e.g. id 4 calls BrightEffect with 1f and
     * 40f, and id 15 calls rounded with 26f. Any id outside 1 to 21 returns the input bitmap as
     * is.
     */
    public Bitmap applyEffect(Bitmap original, int id) {
        switch (id) {
            case 1: return TintEffect.apply(original, 50);
            case 2: return SepiaEffect.apply(original);
            case 3: return GrayScaleEffect.apply(original);
            case 4: return BrightEffect.apply(original, 1f, 40f);
            case 5: return ShadeEffect.apply(original, -15000);
            case 6: return MirrorEffect.apply(original, 2);
            case 7: return ContrastEffect.apply(original, 1f, 0f);
            case 8: return BlackWhiteEffect.apply(original);
            case 9: return InvertEffect.apply(original);
            case 10: return ColorFilterEffect.apply(original);
            case 11: return ImageEffects.solarize(original);
            case 12: return ImageEffects.blueTint(original);
            case 13: return ImageEffects.weave(original);
            case 14: return ImageEffects.greenTint(original);
            case 15: return ImageEffects.rounded(original, 26f);
            case 16: return ImageEffects.lomo(original);
            case 17: return ImageEffects.posterize(original);
            case 18: return ImageEffects.contour(original);
            case 19: return ImageEffects.water(original);
            case 20: return ImageEffects.marble(original);
            case 21: return ImageEffects.ripple(original);
            default: return original;
        }
    }

    /**
     * Same sizing as the frame picker: screen width in dp, truncated, e.g. 720 px at density 2.0
     * gives 360 dp.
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
     * Adds the AdView to R.id.relative_banner and sets its size before loadAd, which the Mobile
     * Ads SDK requires.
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
}
