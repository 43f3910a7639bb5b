// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK), not the real library:
// no ad network is reached and no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Entry point of the ads SDK.
 */
public final class MobileAds {

    private MobileAds() {
    }

    /**
     * Nothing to set up: this stand-in serves no ads.
     */
    public static void initialize(Context context) {
    }
}
