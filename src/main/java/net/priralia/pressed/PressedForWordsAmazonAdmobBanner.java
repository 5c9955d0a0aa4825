package net.priralia.pressed;

import priralia.net.amazonlegacyhelper.AbstractAmazonAdmobBanner;

/**
 * App specific class for AbstractAmazonAdmobBanner which provides an Amazon key.
 *
 */
public class PressedForWordsAmazonAdmobBanner extends AbstractAmazonAdmobBanner {

    /**
     * Supplies the Amazon key for this banner; keep it matching the interstitial's key.
     */
    @Override
    public String getAppKey() {
        return "YOUR_AMAZON_APP_KEY";
    }
}
