package net.priralia.android.ui;

/**
 * Starts the ads once the user's consent is known.
 */
public interface AdInitializer {
    void initializeAds(boolean allowAds, boolean allowPersonalizeAds);
}
