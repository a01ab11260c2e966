// A stand-in for the app-store update-checker library, written for this app: it asks no store.
package updater;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import updatererror.UpdateError;
import updatermodel.UpdateInfo;

/**
 * Compares the installed versionName with the store's latest version, which is read from the system
 * property {@value #LATEST_VERSION_PROPERTY} when {@link #start()} runs. The listener is called
 * later, on the main looper.
 */
public class UpdateChecker {

    /** The system property that holds the store's latest version, e.g. {@code 1.2.0}. */
    public static final String LATEST_VERSION_PROPERTY = "updater.latestVersion";

    public interface Listener {
        void onSuccess(UpdateInfo info, Boolean isUpdateAvailable);

        void onFailed(UpdateError error);
    }

    private final Context context;
    private Listener listener;

    public UpdateChecker(Context context) {
        this.context = context;
    }

    public UpdateChecker setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        final Listener target = listener;
        if (target == null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        String latest = System.getProperty(LATEST_VERSION_PROPERTY);
        if (latest == null || latest.trim().isEmpty()) {
            handler.post(() -> target.onFailed(new UpdateError(LATEST_VERSION_PROPERTY + " is not set")));
            return;
        }
        final String latestVersion = latest.trim();
        String installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            installed = null;
        }
        if (installed == null || !isVersion(installed.trim()) || !isVersion(latestVersion)) {
            final String message = "cannot compare installed version " + installed + " with " + latestVersion;
            handler.post(() -> target.onFailed(new UpdateError(message)));
            return;
        }
        final boolean newer = compareVersions(latestVersion, installed.trim()) > 0;
        handler.post(() -> target.onSuccess(new UpdateInfo(latestVersion), newer));
    }

    private static boolean isVersion(String version) {
        return version.matches("\\d+(\\.\\d+)*");
    }

    /** Compares dotted versions numerically part by part; missing parts count as 0, so 1.0 equals 1.0.0. */
    static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            String l = i < left.length ? left[i].replaceFirst("^0+(?=\\d)", "") : "0";
            String r = i < right.length ? right[i].replaceFirst("^0+(?=\\d)", "") : "0";
            int order = l.length() != r.length() ? Integer.compare(l.length(), r.length()) : l.compareTo(r);
            if (order != 0) {
                return order;
            }
        }
        return 0;
    }
}
