package common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;

/**
 * Ad unit ids and ad switches, the screen metrics the splash screen records, and the finished
 * text that TextActivity1 hands to EditShowActivity.
 */
public class AdConfig {
    public static String bannerAdUnitId = "banner";
    public static String interstitialAdUnitId = "interstitial";
    public static String nativeAdUnitId = "native";
    public static String splashAdUnitId = "splash";
    public static String appOpenAdUnitId = "app-open";

    public static boolean adsRemoved = false;
    public static boolean isSplashActive = false;
    public static boolean needsRecreate = false;

    public static int screenWidth;
    public static int screenHeight;
    public static float screenDensity;

    public static CharSequence text;
    public static Typeface typeface;
    public static Shader shader;
    public static Spannable spannable;
    public static int textColor;
    public static float shadowRadius, shadowDx, shadowDy;
    public static int shadowColor;

    /**
     * False when ads are removed or the device has no connected network; the callers then go
     * straight on without an ad.
     */
    public static boolean canShowAd(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return !adsRemoved && network != null && network.isConnected();
    }
}
