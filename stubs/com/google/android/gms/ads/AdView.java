/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. There is no ad server:
 * a banner stays empty and an interstitial never loads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner view that shows no ad. It keeps the state the activity's lifecycle leaves it in.
 */
public class AdView extends View {
    private String mState = "created";

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        // no ad server to ask with it
    }

    public void setAdSize(AdSize adSize) {
        // an empty banner takes no room whatever its size (see onMeasure)
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // no ad ever fills it, so the banner takes no room
        setMeasuredDimension(0, 0);
    }

    public void loadAd(AdRequest request) {
        // no ad server: the banner stays empty
    }

    public void pause() {
        mState = "paused";
    }

    public void resume() {
        mState = "resumed";
    }

    public void destroy() {
        mState = "destroyed";
    }
}
