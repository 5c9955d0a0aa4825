/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. There is no ad server:
 * a banner stays empty and an interstitial never loads.
 */
package com.google.android.gms.ads;

/**
 * Why an ad did not load or show.
 */
public class AdError {
    private final String mMessage;

    public AdError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
