// Stand-in for the Google Mobile Ads SDK (not served): only the names this app calls, loading nothing from any network.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
