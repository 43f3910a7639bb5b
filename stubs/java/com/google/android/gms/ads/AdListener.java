// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK), not the real library.
// With this stand-in only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

/**
 * Hears how an ad load ends. Every callback does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
