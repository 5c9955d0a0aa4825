/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. There is no ad server:
 * a banner stays empty and an interstitial never loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A banner's size in dp; -1 wide is the full width, -2 high is the height that fits it.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private static final int ADAPTIVE_BANNER_HEIGHT = 50;

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, ADAPTIVE_BANNER_HEIGHT);
    }
}
