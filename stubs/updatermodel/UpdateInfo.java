// A stand-in for the app-store update-checker library, written for this app.
package updatermodel;

/** What the store reported: its latest version of the app. */
public class UpdateInfo {

    private final String latestVersion;

    public UpdateInfo(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getLatestVersion() { return latestVersion; }
}
