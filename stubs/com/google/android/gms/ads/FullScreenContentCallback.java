/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. There is no ad server:
 * a banner stays empty and an interstitial never loads.
 */
package com.google.android.gms.ads;

/**
 * Told when a full screen ad shows, fails to show or is dismissed.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
