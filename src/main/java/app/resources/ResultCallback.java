package app.resources;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * Implementers must supply both methods, because neither has a default body.
 */
public interface ResultCallback
{
    public abstract void onResult( AdRequest requests );
    /**
     * Gets the same AdRequest as onResult, plus a LoadAdError passed alongside it.
     */
    public abstract void onResultWith( AdRequest requests, LoadAdError adError );
}
