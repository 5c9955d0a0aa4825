package net.priralia.android.ui;

import com.google.android.gms.ads.AdRequest;

/**
 * Builds the requests for the Google Mobile Ads banner and interstitial.
 */
public final class GoogleMobileAdsHelper {
    private GoogleMobileAdsHelper() {
    }

    public static AdRequest getAdrequest(boolean allowAds, boolean allowPersonalizeAds) {
        return new AdRequest.Builder().build();
    }
}
