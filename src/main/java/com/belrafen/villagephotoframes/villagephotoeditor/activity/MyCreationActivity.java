/*
 * Lists the images saved in the app's folder under public Downloads and opens one of them for
 * sharing. It first asks for storage or media-image permission through Dexter. When the static
 * AppState.permissionGranted flag is already set, initViews builds the list itself; otherwise
 * listAfterLateGrant builds it once a late grant arrives. Building the list runs in a fixed order:
 * loadCreations fills creationPaths, createItemClickListener makes the listener, and setupRecycler
 * reverses the list and attaches the adapter. Tapping an entry stores its path, runs the
 * interstitial step in loadAdThenRun and then starts PhotoShare. An adaptive banner ad is placed
 * at the top of the screen.
 */
package com.belrafen.villagephotoframes.villagephotoeditor.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterBuilder;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import app.adapter.CreationAdapter;

import com.belrafen.villagephotoframes.villagephotoeditor.KprogressHUD.ProgressHud;
import com.belrafen.villagephotoframes.villagephotoeditor.R;

import common.AdConfig;
import common.AppState;

import base.BaseActivity;

import callbacks.ActionCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class MyCreationActivity extends BaseActivity {
    /**
     * Static, so the list outlives this activity instance; initViews gives it a fresh list on each
     * create, and loadCreations appends to whatever list it holds.
     */
    public static ArrayList<String> creationPaths;
    /**
     * Result of the last directory listing; null when the folder is missing or cannot be listed.
     */
    public File[] creationFiles;
    public RecyclerView recyclerView;
    public CreationAdapter adapter;
    public Activity activity;
    public RelativeLayout emptyLayout;
    public RelativeLayout contentLayout;
    public ImageView backButton;
    public SharedPreferences shPref;
    public SharedPreferences.Editor shEdit;

    /**
     * Built by createItemClickListener and handed to the adapter's constructor, so it must exist
     * before setupRecycler runs or the adapter receives null.
     */
    public CreationAdapter.CreationClickListener itemClickListener;

    // Removes the file's media store entry, retrying with the absolute path when the canonical one matched nothing.
    public static void deleteMediaFile(ContentResolver resolver, File file) {
        String canonicalPath;

        try {
            // The canonical form resolves symbolic links and dot segments, so it can differ from
            // the absolute path; after an IOException both tries would use the same path, so the
            // second delete is skipped.
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }

        final Uri uri = MediaStore.Files.getContentUri("external");
        // Deletes rows in the external files table whose DATA column equals the path exactly; the
        // return value is the count of rows removed, so 0 means nothing matched.
        final int result = resolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {

                resolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Every branch reaches callback.onComplete: when AdConfig.canShowAd refuses, when the load
     * fails, when the loaded ad is null, and on dismissal or a failed show. The shown callback
     * does nothing.
     */
    public void loadAdThenRun(final Activity activity, final ActionCallback callback) {
        if (AdConfig.canShowAd(activity)) {
            // The spinner cannot be cancelled by the user and stays up until one of the load
            // callbacks dismisses it.
            final ProgressHud progressHUD = new ProgressHud(activity).setStyle(ProgressHud.ProgressStyle.SPIN_INDETERMINATE).setLabel("Loading").setDimAmount(0.5f).setCancellable(false).setAnimationSpeed(1);
            progressHUD.show();

            final AdRequest adRequest = new AdRequest.Builder().build();
            // Loading is asynchronous: this method returns at once, and the callback runs later
            // from one of the branches below.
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
                            progressHUD.dismiss();
                            callback.onComplete();
                        }
                    });
        } else {
            callback.onComplete();
        }
    }

    @Override
    public void onBackPressed() {
        // AppState's handler runs first, then the default back handling finishes this activity.
        AppState.handleBackPressed(activity);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        initViews();
    }

    private void initViews() {
        // Set first because the permission listeners, toasts, adapter and click listener all use
        // it as their context.
        activity = this;
        setupBanner();
        recyclerView = findViewById(R.id.recyclerview_back);
        emptyLayout = findViewById(R.id.linearbackoff);
        contentLayout = findViewById(R.id.linearbackLast);

        backButton = findViewById(R.id.backact);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        requestPermissions();
        // A new list is made here, before either load path runs, so a recreated activity does not
        // append to the previous instance's entries.
        creationPaths = new ArrayList<>();
        // When the flag is false, the list stays empty until the permission callback loads it.
        if (AppState.permissionGranted) {
            loadCreations();
            createItemClickListener();
            setupRecycler();
        } else {
            Toast.makeText(activity, "Please Give First Permission", Toast.LENGTH_SHORT).show();
            requestPermissions();
        }
    }

    public final AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to a density-independent width, truncating: 1080 px at density 2.625
        // gives 411.43, so 411 dp, and the adaptive banner is sized for that width in the current
        // orientation.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public final void loadCreations() {
        // Targets the 'Village Photo Editor' folder inside an app-named folder under public
        // Downloads; listFiles returns null when that path is missing, is not a directory or
        // cannot be read.
        creationFiles = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        + File.separator
                        + getResources().getString(R.string.app_name)
                        + File.separator
                        + "Village Photo Editor").listFiles();

        ArrayList<String> list = new ArrayList<>();
        if (creationFiles == null) {
            // Nothing is added, so creationPaths stays empty and setupRecycler shows the empty
            // layout.
            return;
        }
        // listFiles guarantees no order, so entries keep whatever order the file system returns.
        for (int i = 0; i < creationFiles.length; i++) {
            list.add(creationFiles[i].getAbsolutePath());
        }

        // Appends rather than replaces, so entries from an earlier call stay in the list.
        creationPaths.addAll(list);
    }

    public final void setupBanner() {
        RelativeLayout bannerAdLayout = findViewById(R.id.relative_banner);
        // The banner is created in code and added to the relative_banner container; its size comes
        // from getAdSize and is set before loadAd, which the ad view requires.
        AdView bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(AdConfig.bannerAdUnitId);
        bannerAdLayout.addView(bannerAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.setAdSize(getAdSize());
        bannerAdView.loadAd(adRequest);
    }

    public final void setupRecycler() {
        // Reverses the shared list in place, so the adapter and the click listener's pos index see
        // the same order: a listing [a, b, c] becomes [c, b, a], and tapping position 0 opens c.
        Collections.reverse(creationPaths);
        adapter = new CreationAdapter(activity, creationPaths, itemClickListener);
        // A grid with one span lays the items out in a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        // With no entries the adapter is never attached; the empty layout is shown and the content
        // layout hidden.
        if (creationPaths.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * A grant given in Dexter's dialog after initViews found no permission lists the files now.
     * One already held is reported while onCreate runs, and initViews lists those itself.
     */
    public final void listAfterLateGrant() {
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            loadCreations();
            createItemClickListener();
            setupRecycler();
        }
    }

    public final void createItemClickListener() {
        itemClickListener = new CreationAdapter.CreationClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // The path goes both to AppState and to the default preferences, because
                // PhotoShare reads the 'gtgt' key in its onCreate and needs it written before it
                // starts.
                AppState.selectedImagePath = creationPaths.get(pos);
                shPref = PreferenceManager.getDefaultSharedPreferences(MyCreationActivity.this);
                shEdit = shPref.edit();
                // apply updates the in-memory preferences at once, so PhotoShare's read sees the
                // value even before it reaches disk.
                shEdit.putString("gtgt", creationPaths.get(pos)).apply();
                // PhotoShare opens only after the interstitial is dismissed, fails or is skipped.
                loadAdThenRun(activity, new ActionCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(activity, PhotoShare.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
            }
        };
    }

    /**
     * On API 33 and above, only READ_MEDIA_IMAGES is requested, as the two storage permissions
     * are never granted there; below 33, only the two are requested. permissionGranted becomes
     * true only when every permission in the set is granted, and a grant given in the dialog
     * loads the list. A denial leaves the flag unchanged and shows a toast.
     */
    public final void requestPermissions() {
        MultiplePermissionsListener multiplePermissionsListener;
        DexterBuilder.MultiPermissionListener multiPermissionListener;
        // API level 33 and above use the media-images permission; older versions ask for the two
        // storage permissions.
        if (Build.VERSION.SDK_INT >= 33) {
            multiplePermissionsListener = new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                    if (multiplePermissionsReport.areAllPermissionsGranted()) {
                        AppState.permissionGranted = true;
                        listAfterLateGrant();
                    } else {
                        Toast.makeText(activity, "Please Give This Permission", Toast.LENGTH_SHORT)
                                .show();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(
                        List<PermissionRequest> list, PermissionToken permissionToken) {
                    // The flag is cleared and the request continued at once, so the system dialog
                    // still appears and no rationale screen is shown.
                    AppState.permissionGranted = false;
                    permissionToken.continuePermissionRequest();
                }
            };
            multiPermissionListener = Dexter.withContext(this)
                    .withPermissions(
                            Manifest.permission.READ_MEDIA_IMAGES
                    );

        } else {
            multiplePermissionsListener = new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                    if (multiplePermissionsReport.areAllPermissionsGranted()) {

                        AppState.permissionGranted = true;
                        listAfterLateGrant();
                    } else {
                        Toast.makeText(activity, "Please Give This Permission", Toast.LENGTH_SHORT)
                                .show();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(
                        List<PermissionRequest> list, PermissionToken permissionToken) {
                    AppState.permissionGranted = false;
                    permissionToken.continuePermissionRequest();
                }
            };
            multiPermissionListener = Dexter.withContext(this)
                    .withPermissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE);

        }
        // Both branches leave a builder and a listener with identical handling; check starts the
        // request, and the outcome arrives through onPermissionsChecked.
        multiPermissionListener
                .withListener(multiplePermissionsListener)
                .check();

    }
}
