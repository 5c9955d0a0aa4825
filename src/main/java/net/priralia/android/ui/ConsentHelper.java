package net.priralia.android.ui;

import android.app.Activity;

/**
 * No consent platform is part of the project: ads are allowed, but not personalised.
 */
public final class ConsentHelper {
    private ConsentHelper() {
    }

    public static void initializeConsentInformation(Activity activity, AdInitializer initializer) {
        initializer.initializeAds(true, false);
    }
}
