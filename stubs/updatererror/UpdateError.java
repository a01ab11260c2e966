// A stand-in for the app-store update-checker library, written for this app.
package updatererror;

/** Why an update check failed. */
public class UpdateError {

    private final String message;

    public UpdateError(String message) {
        this.message = message;
    }

    public String getMessage() { return message; }

    @Override
    public String toString() { return "UpdateError: " + message; }
}
