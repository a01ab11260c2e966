/*
 * Serves as the home screen of a photo frame app: it sets up the menu cards, checks permissions,
 * shows ads and turns a picked or captured photo into AppState.baseBitmap before opening
 * BackGroundShowActivity. The start cards set AppState.layoutMode and open a camera or gallery
 * chooser. The camera path makes a file with createImageFile and launches capture with code 10,
 * while the gallery path uses code 3256. Two permission checks coexist: the Dexter check sets
 * AppState.permissionsGranted, which gates the start cards, while hasCameraAndStoragePermissions
 * asks the system directly for the other buttons and for results. Native ads fill the home and
 * exit-dialog containers, and an interstitial runs before My Creation opens.
 */
package com.belrafen.villagephotoframes.villagephotoeditor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.belrafen.villagephotoframes.villagephotoeditor.KprogressHUD.ProgressHud;
import com.belrafen.villagephotoframes.villagephotoeditor.R;

import base.BaseActivity;
import callbacks.ActionCallback;
import common.AdConfig;
import common.AppState;
import common.GridConfig;
import updater.UpdateChecker;
import updatererror.UpdateError;
import updatermodel.UpdateInfo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Ad container inside the exit dialog, reassigned to the new dialog's view each time
     * showExitDialog runs.
     */
    public RelativeLayout exitAdContainer;
    /**
     * Width read by initViews to derive GridConfig.itemSize; this class only reads it.
     */
    public static int screenWidth;
    /**
     * Absolute path of the latest camera file, set by createImageFile, saved in
     * onSaveInstanceState and restored in onCreate.
     */
    public String photoPath;
    /**
     * File the camera app writes into; onActivityResult decodes it for request code 10.
     */
    public File photoFile;
    /**
     * Set to this in initViews and used as the context for result intents and toasts.
     */
    public Activity activity;
    public CardView startCard, ldCard, creationCard, rateCard;


    public ImageView settingButton;
    /**
     * FileProvider content URI for photoFile, handed to the camera as its output target.
     */
    public Uri photoUri;


    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout. It
     * also starts the home native ad, the update check and the first Dexter permission request.
     */
    private void initViews() {
        this.activity = this;

        loadNativeAd(this, findViewById(R.id.google_native));

        // A failed update check is ignored, and the update dialog appears only when onSuccess
        // reports an update.
        new UpdateChecker(MainActivity.this).setListener(new UpdateChecker.Listener() {
            @Override
            public void onFailed(UpdateError updateError) {

            }

            @Override
            public void onSuccess(UpdateInfo updateInfo, Boolean isUpdateAvailable) {
                if (isUpdateAvailable) {
                    showUpdateDialog(MainActivity.this);
                }
            }
        }).start();

        // Integer division fits four cells per row, e.g. screenWidth 1080 gives (1080 - 28) / 4 =
        // 1052 / 4 = 263.
        GridConfig.itemSize = (screenWidth - 28) / 4;

        // Requesting at launch lets AppState.permissionsGranted be set before the start cards are
        // tapped; until the grant, those cards ask again instead of proceeding.
        checkDexterPermissions();
        settingButton = findViewById(R.id.setting);
        startCard = findViewById(R.id.ll_start);
        ldCard = findViewById(R.id.ll_ld);
        creationCard = findViewById(R.id.ll_creation);
        rateCard = findViewById(R.id.ll_rate);


        rateCard.setOnClickListener(this);
        startCard.setOnClickListener(this);
        ldCard.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        creationCard.setOnClickListener(this);
        // The More button opens TredingAppsActivity with no permission or ad gate.
        findViewById(R.id.rl_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), TredingAppsActivity.class));
            }
        });
    }

    /**
     * Static forwarder so the chooser dialog's listener can start the camera flow on this
     * activity.
     */
    public static void openCameraFromDialog(MainActivity mainActivity) {
        mainActivity.openCamera();
    }

    /**
     * Runs actionCallback after an interstitial, or at once when AdConfig forbids ads. Each
     * outcome shown here ends in one onComplete call: ads not allowed, load failure, null ad, ad
     * dismissed or ad failing to show. The caller's action therefore always follows, with or
     * without an ad.
     */
    public void showAdThenRun(Activity activity, ActionCallback actionCallback) {
        if (!AdConfig.canShowAd(activity)) {
            actionCallback.onComplete();
            return;
        }
        // The HUD cannot be cancelled, so the user cannot trigger the action twice while the ad
        // loads; both load callbacks dismiss it.
        ProgressHud progressHud = new ProgressHud(activity).setStyle(ProgressHud.ProgressStyle.SPIN_INDETERMINATE).setLabel("Loading").setDimAmount(0.5f).setCancellable(false).setAnimationSpeed(1);
        progressHud.show();

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(activity, AdConfig.interstitialAdUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                progressHud.dismiss();

                // A null ad skips showing and runs the action directly.
                if (interstitialAd != null) {
                    interstitialAd.show(activity);
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }

                        // The action waits until the user closes the ad, so the next screen never
                        // appears beneath it.
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            actionCallback.onComplete();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            actionCallback.onComplete();
                        }
                    });
                } else {
                    actionCallback.onComplete();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                progressHud.dismiss();
                actionCallback.onComplete();
            }
        });
    }

    /**
     * From API 23 to 32 all three permissions must be held. Below API 23 the result is false, so
     * callers fall through to requestMediaPermissions, which also returns false there.
     */
    public boolean hasCameraAndStoragePermissions() {
        // From API 33 READ_MEDIA_IMAGES takes the place of the two storage permissions, which are
        // never granted there.
        if (Build.VERSION.SDK_INT >= 33) {
            return checkSelfPermission("android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED && checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
        }
        return Build.VERSION.SDK_INT >= 23 && checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true only on API 23+ when the permissions of hasCameraAndStoragePermissions are
     * already held. Otherwise it asks with request code 1 (from API 33 for READ_MEDIA_IMAGES and
     * CAMERA) and returns false; below 23 it returns false without asking.
     */
    public boolean requestMediaPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (hasCameraAndStoragePermissions()) {
                return true;
            }
            ActivityCompat.requestPermissions(this, Build.VERSION.SDK_INT >= 33 ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA"} : new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 1);
        }
        return false;
    }

    /**
     * The file name is "JPEG_" plus a yyyyMMdd_HHmmss timestamp and "_", to which createTempFile
     * adds a unique suffix and ".jpg". It goes in the app-specific Pictures directory, and
     * photoPath is updated as a side effect so the path survives recreation.
     */
    public final File createImageFile() throws IOException {
        String prefix = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        File imageFile = File.createTempFile(prefix, ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        this.photoPath = imageFile.getAbsolutePath();
        return imageFile;
    }

    /**
     * Builds a new loader on each call, so the home screen and every exit dialog each request
     * their own ad. On load the ad is inflated from google_native, filled and swapped into the
     * container. A failed load only calls super, leaving the container as it was.
     */
    public final void loadNativeAd(final Activity activity, final RelativeLayout relativeLayout) {
        new AdLoader.Builder(activity, AdConfig.nativeAdUnitId).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                // Inflating without attaching lets the old contents be cleared first and the ad
                // view added explicitly.
                NativeAdView adView = (NativeAdView) LayoutInflater.from(MainActivity.this).inflate(R.layout.google_native, relativeLayout, false);
                populateNativeAdView(unifiedNativeAd, adView);
                // Clearing first keeps repeated loads into the same container from stacking ad
                // views.
                relativeLayout.removeAllViews();
                relativeLayout.addView(adView);
            }
        }).withAdListener(new AdListener() {
            public void onAdClicked() {
                super.onAdClicked();
            }

            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }
        }).build().loadAd((new AdRequest.Builder()).build());
    }

    // 5874, 4569 and 3256 deliver a picked image, 10 a camera capture
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Codes 5874, 4569 and 3256 run the same steps: decode the returned URI into
        // AppState.baseBitmap, then open the frame screen if permissions are held, otherwise ask
        // for them. Result codes other than those four are ignored.
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 5874) {
            // A cancelled pick or a missing intent leaves baseBitmap untouched.
            if (resultCode != RESULT_OK || intent == null) {
                return;
            }
            try {
                // getBitmap loads the full-size image from the content resolver; a read failure is
                // caught and only logged, and no screen opens.
                AppState.baseBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), intent.getData());
                if (hasCameraAndStoragePermissions()) {
                    Intent frameIntent = new Intent(this.activity, BackGroundShowActivity.class);
                    frameIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(frameIntent);
                    return;
                }
                // Without permissions the bitmap stays in AppState.baseBitmap and only the
                // permission request is made; this method does not open the frame screen
                // afterwards.
                requestMediaPermissions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 4569) {
            if (resultCode != RESULT_OK || intent == null) {
                return;
            }
            try {
                AppState.baseBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), intent.getData());
                if (hasCameraAndStoragePermissions()) {
                    Intent frameIntent = new Intent(this.activity, BackGroundShowActivity.class);
                    frameIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(frameIntent);
                    return;
                }
                requestMediaPermissions();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 3256) {
            if (resultCode != RESULT_OK || intent == null) {
                return;
            }
            try {
                AppState.baseBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), intent.getData());
                if (hasCameraAndStoragePermissions()) {
                    Intent frameIntent = new Intent(this.activity, BackGroundShowActivity.class);
                    frameIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(frameIntent);
                    return;
                }
                requestMediaPermissions();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            try {
                // decodeFile returns null for an unreadable file rather than throwing, so that
                // case leaves baseBitmap null with no toast.
                AppState.baseBitmap = BitmapFactory.decodeFile(this.photoFile.getAbsolutePath());
                if (hasCameraAndStoragePermissions()) {
                    Intent frameIntent = new Intent(this.activity, BackGroundShowActivity.class);
                    frameIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(frameIntent);
                    return;
                }
                requestMediaPermissions();
            } catch (Exception e) {
                Toast.makeText(this.activity, "Please Select another image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; the exit dialog decides, and only its Yes button closes
        // the app.
        showExitDialog();
    }

    @Override
    public void onClick(View view) {
        // Creation and Settings check permissions live from the system, while the two start cards
        // rely on the flag that the Dexter callback sets.
        switch (view.getId()) {
            case R.id.ll_creation:
                if (hasCameraAndStoragePermissions()) {
                    // My Creation opens after the interstitial finishes or fails, or at once when
                    // ads are off.
                    showAdThenRun(this, new ActionCallback() {
                        @Override
                        public void onComplete() {
                            startActivity(new Intent(MainActivity.this, MyCreationActivity.class));
                        }
                    });
                    return;
                }
                requestMediaPermissions();

                return;
            case R.id.ll_ld:
                if (AppState.permissionsGranted) {
                    // Clearing the bitmap keeps a previous photo from carrying into the new flow;
                    // layoutMode "ld" and "pr" are the two values this screen sets before the
                    // chooser opens.
                    AppState.baseBitmap = null;
                    AppState.layoutMode = "ld";
                    AppState.isEditing = false;
                    showChooseDialog();
                    return;
                }
                checkDexterPermissions();
                return;
            case R.id.ll_rate:
                rateMe(view);
                return;
            case R.id.ll_start:
                if (AppState.permissionsGranted) {
                    AppState.layoutMode = "pr";
                    AppState.isEditing = false;
                    AppState.baseBitmap = null;
                    showChooseDialog();
                    return;
                }
                checkDexterPermissions();
                return;
            case R.id.setting:
                if (hasCameraAndStoragePermissions()) {
                    startActivity(new Intent(this, SettingActivity.class));
                    return;
                }
                requestMediaPermissions();
                return;
            // Views without a listed ID are ignored.
            default:
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        initViews();
        // The camera's file outlives this activity being recreated while the camera app is open.
        if (bundle != null && bundle.getString("photoPath") != null) {
            this.photoPath = bundle.getString("photoPath");
            this.photoFile = new File(this.photoPath);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // photoPath may be null here; onCreate skips restoring in that case.
        bundle.putString("photoPath", this.photoPath);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before recreate so the new instance does not recreate again on its
        // own onResume.
        if (AdConfig.needsRecreate) {
            AdConfig.needsRecreate = false;
            recreate();
        }
    }

    /**
     * Does nothing when no app handles image capture or when the file cannot be created. The
     * authority "<package>.fileprovider" must match a FileProvider declared for this package, or
     * getUriForFile throws.
     */
    public final void openCamera() {

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (intent.resolveActivity(getPackageManager()) != null) {

            // Resetting first stops a stale file from a previous capture being reused when
            // createImageFile fails.
            this.photoFile = null;
            try {
                this.photoFile = createImageFile();
            } catch (Exception unused) {
            }
            if (this.photoFile != null) {
                this.photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", this.photoFile);
                // "output" is the MediaStore output extra key, telling the camera to write the
                // full image to photoUri.
                intent.putExtra("output", this.photoUri);
                startActivityForResult(intent, 10);
            }

        }
    }

    /**
     * Cancelable chooser that leads to the camera (result 10) or to a GET_CONTENT image pick
     * (result 3256); the close button only dismisses.
     */
    public final void showChooseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.theme_sms_receive_dialog);
        builder.setCancelable(true);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_choose, null);
        builder.setView(dialogView);
        LinearLayout cameraButton = dialogView.findViewById(R.id.ll_camera);
        ImageView closeButton = dialogView.findViewById(R.id.img_close);
        LinearLayout galleryButton = dialogView.findViewById(R.id.ll_gallery);
        final AlertDialog create = builder.create();
        create.show();
        create.show();
        // A transparent window background leaves only the inflated layout's own drawing visible.
        create.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                create.cancel();
                openCameraFromDialog(MainActivity.this);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                create.cancel();
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                create.cancel();
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction("android.intent.action.GET_CONTENT");
                startActivityForResult(intent, 3256);

            }
        });
    }

    /**
     * Not cancelable, so back or an outside tap cannot dismiss it; the user must pick Yes, No or
     * Rate. Each opening loads a fresh native ad into the dialog's own container.
     */
    public final void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.theme_sms_receive_dialog);
        builder.setCancelable(false);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_exit, null);
        builder.setView(dialogView);
        ImageView yesButton = dialogView.findViewById(R.id.txt_Yes);
        ImageView noButton = dialogView.findViewById(R.id.txt_No);
        TextView rateButton = dialogView.findViewById(R.id.txt_Rate);
        exitAdContainer = dialogView.findViewById(R.id.google_native);
        loadNativeAd(this, exitAdContainer);
        final AlertDialog create = builder.create();
        create.show();
        create.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create.cancel();
                // finishAffinity closes this activity and every activity below it in the same
                // task.
                finishAffinity();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                create.cancel();

            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                create.cancel();
                try {
                    // The market scheme opens the store app; when none can handle it,
                    // ActivityNotFoundException switches to the web page.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException unused) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
    }

    /**
     * The view argument is not read; the same store-then-web fallback as the exit dialog's Rate
     * button is used.
     */
    public void rateMe(View view) {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException unused) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Uses Dexter to request camera and image permissions for the running API level and records
     * full success in AppState.permissionsGranted. A rationale request continues straight to the
     * system prompt without extra UI, and sets the flag to false. A denial only shows a toast and
     * leaves the flag as it was.
     */
    public final void checkDexterPermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            // API 33+ asks for READ_MEDIA_IMAGES in place of the storage permissions, mirroring
            // hasCameraAndStoragePermissions.
            Dexter.withContext(this).withPermissions("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES").withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                    AppState.permissionsGranted = false;
                    permissionToken.continuePermissionRequest();
                }

                @Override
                public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                    if (multiplePermissionsReport.areAllPermissionsGranted()) {
                        AppState.permissionsGranted = true;
                    } else {
                        Toast.makeText(activity, "Please Give This Permission", Toast.LENGTH_SHORT).show();
                    }
                }
            }).check();
        } else {
            // Below API 33 the two storage permissions are requested with the camera, matching
            // what hasCameraAndStoragePermissions checks there.
            Dexter.withContext(this).withPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                    AppState.permissionsGranted = false;
                    permissionToken.continuePermissionRequest();
                }

                @Override
                public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                    if (multiplePermissionsReport.areAllPermissionsGranted()) {
                        AppState.permissionsGranted = true;
                    } else {
                        Toast.makeText(activity, "Please Give This Permission", Toast.LENGTH_SHORT).show();
                    }
                }
            }).check();
        }
    }

    /**
     * Called only from the update checker's success callback when an update is available; the
     * dialog can be dismissed by back, an outside tap or the close button.
     */
    public void showUpdateDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.dialogtheme);
        // The feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.update_layout);
        ImageView closeButton = dialog.findViewById(R.id.img_close);
        ImageView updateButton = dialog.findViewById(R.id.img_update);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store page opens as for rating, the web page when no store app is installed.
                rateMe(view);
            }
        });
        dialog.show();
    }

    /**
     * Binds each asset view by ID, fills in the ad's assets, and registers the ad last so that
     * click and impression tracking uses the fully populated view.
     */
    public void populateNativeAdView(NativeAd unifiedNativeAd, NativeAdView unifiedNativeAdView) {
        MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);
        unifiedNativeAdView.setMediaView(mediaView);
        // Media content is set only when the layout supplies an ad_media view.
        if (unifiedNativeAdView.getMediaView() != null) {
            mediaView.setMediaContent(unifiedNativeAd.getMediaContent());
        }
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
        unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));


        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((TextView) unifiedNativeAdView.getBodyView()).setText(unifiedNativeAd.getBody());
        ((Button) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        // Icon uses GONE, unlike price and store.
        if (unifiedNativeAd.getIcon() == null) {
            // A missing icon frees its space.
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getPrice() == null) {
            // A missing price keeps its space, so the layout does not shift.
            unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getPriceView()).setText(unifiedNativeAd.getPrice());
        }
        // Store follows the same rule as price.
        if (unifiedNativeAd.getStore() == null) {
            unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getStoreView()).setText(unifiedNativeAd.getStore());
        }

        // Registering the ad last, after every asset view is set and filled, is the order the
        // Google Mobile Ads native API expects.
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
    }
}
