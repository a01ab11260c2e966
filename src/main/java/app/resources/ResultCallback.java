package app.resources;

import q4.AdLoadError;
import y3.AdRequest2;

/**
 * Implementers must supply both methods, because neither has a default body.
 */
public interface ResultCallback
{
    public abstract void onResult( AdRequest2 requests );
    /**
     * Gets the same AdRequest2 as onResult, plus an AdLoadError passed alongside it.
     */
    public abstract void onResultWith( AdRequest2 requests, AdLoadError adError );
}
