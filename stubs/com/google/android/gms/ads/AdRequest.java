/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. There is no ad server:
 * a banner stays empty and an interstitial never loads.
 */
package com.google.android.gms.ads;

/**
 * A request for an ad.
 */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
