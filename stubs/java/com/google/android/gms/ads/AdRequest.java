// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK), not the real library:
// a request carries no targeting, since no ad is ever served.
package com.google.android.gms.ads;

/**
 * One request for an ad, made with {@link Builder}.
 */
public final class AdRequest {

    private AdRequest() {
    }

    /**
     * Builds an empty request.
     */
    public static final class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
