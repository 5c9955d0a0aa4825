package net.priralia.pressed;

import priralia.net.amazonlegacyhelper.AbstractAmazonAdmobInterstitial;

/**
 * App specific class for AbstractAmazonAdmobInterstitial which provides an Amazon key.
 *
 */
public class PressedForWordsAmazonAdmobInterstitial extends AbstractAmazonAdmobInterstitial {

    /**
     * Supplies the Amazon key for this interstitial; keep it matching the banner's key.
     */
    @Override
    public String getAppKey() {
        return "YOUR_AMAZON_APP_KEY";
    }
}
