/*
 * Runs the word game screen and its advertising. onCreate stacks the game view above an optional
 * AdMob banner in a vertical LinearLayout and pads the top and bottom so the board clears notches
 * and the navigation bar. It then hands itself to ConsentHelper as the AdInitializer;
 * initializeAds is the entry point that loads the banner and preloads an interstitial. The game
 * view asks shouldShowInterstitialOnThisRound, calls showInterstitial, and is released through
 * doneWithInterstitial once the ad is dismissed, fails or is missing. The banner's pause, resume
 * and destroy follow the activity lifecycle.
 */
package net.priralia.pressed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import net.priralia.android.ui.AdInitializer;
import net.priralia.android.ui.ApplicationPanel;
import net.priralia.android.ui.ConsentHelper;
import net.priralia.android.ui.GoogleMobileAdsHelper;

/**
 * The main class for the game, which runs most of the M.VC architecture for the
 * game.
 * 
 *
 */
@SuppressWarnings("PMD.CommentSize")
@SuppressLint("SourceLockedOrientationActivity")
public class WordGameActivity extends AbstractWordGameActivity implements AdInitializer {
    /**
     * Tag for the Log calls made by the interstitial load and display callbacks.
     */
    private static final String TAG_ADS = "AdMob Ads";

    /**
     * Interstitial ad unit passed to InterstitialAd.load in createAndRequestInterstitial.
     */
    private static final String PRESSED_FOR_WORDS_INTERSTITIAL_ID =
                                "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    /**
     * Banner ad unit set on the AdView built in onCreate.
     */
    private static final String PRESSED_FOR_WORDS_AD_MOB_OPTIMIZED_BANNER_ID =
                                "YOUR_ADMOB_BANNER_AD_UNIT_ID";
    private static final String FACEBOOK_PRESSED_INTERSTITIAL_PLACEMENT_ID =
                                "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
    private static final String FACEBOOK_PRESSED_BANNER_PLACEMENT_ID =
                                "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
    public static final String  PRESSED_FOR_WORDS_AMAZON_APP_KEY =
                                "YOUR_AMAZON_APP_KEY";

    /**
     * Set by initializeAds. It gates shouldShowInterstitialOnThisRound and is forwarded into every
     * ad request.
     */
    private boolean mAllowAds;
    /**
     * Forwarded with mAllowAds to GoogleMobileAdsHelper.getAdrequest to choose personalized or
     * non-personalized requests.
     */
    private boolean mAllowPersonalizeAds;
    /**
     * Non-null only when onCreate built an AdMob banner, so every lifecycle method null-checks it
     * first.
     */
    @SuppressWarnings("PMD.LinguisticNaming")
    private AdView mAdView;
    /**
     * Holds an interstitial between a successful load and its display. It is cleared when shown or
     * when loading fails, so non-null means ready to show.
     */
    private InterstitialAd mInterstitial;
    /**
     * When true and the device has a soft navigation bar, addTopAndBottomMargins adds the bar's
     * height to the bottom margin.
     */
    boolean padBottomForSoftNavBar = true;

    @Override
    public void onStop() {
        System.err.println("LIFECYCLE: onStop()");
        super.onStop();
    }

    @Override
    public void onResume() {
        System.err.println("LIFECYCLE: onResume()");
        super.onResume();
        // Reapplies hideDefaultControls every time the activity returns to the foreground, not
        // only in onCreate.
        ApplicationPanel.hideDefaultControls(this);
        // Banner errors are printed rather than thrown, so an ad failure cannot abort the
        // lifecycle callback.
        try {
            if (mAdView != null) {
                mAdView.resume();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        System.err.println("LIFECYCLE: onPause()");
        try {
            if (mAdView != null) {
                mAdView.pause();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        System.err.println("LIFECYCLE: onDestroy()  ");
        try {
            // Releases the banner before the activity itself is torn down.
            if (mAdView != null) {
                mAdView.destroy();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    // The following methods are related to handling insets, which is needed on new devices that have notches
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // DisplayCutout needs API 28, and the root window insets that carry it are read once the
        // view is attached. Older versions add the margins in onCreate instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            addTopAndBottomMargins();
        }
    }

    @Override
    public float getWordSquareSizeFactor() {
        // Starts at 1.0. It becomes 1.2 when the screen is at most as wide and at least as tall as
        // one of the pairs below.
        float factor = 1.0f;

        try {
        	int x = ApplicationPanel.getScreenSizeW(this);
        	int y = ApplicationPanel.getScreenSizeH(this);
        	System.err.println("AHARMSCREEN Screen size: " + x + " x " + y);

        	// Each pair is a maximum width and a minimum height. For 1080x2340, the row x<=1080 &&
        	// y>=1920 matches and gives 1.2. For 1200x1600, every row fails and the factor stays
        	// 1.0.
        	if ((x <= 1600 && y >= 2560) ||
        	    (x <= 1536 && y >= 1952) ||
        	    (x <= 1440 && y >= 2560) ||
        	    (x <= 1200 && y >= 1848) ||
        	    (x <= 1080 && y >= 1920) ||
        	    (x <= 900  && y >= 1386) ||
        	    (x <= 800  && y >= 1280) ||
        	    (x <= 768  && y >= 1024) ||
        	    (x <= 720  && y >= 1216) ||
        	    (x <= 600  && y >= 976) ||
        	    (x <= 480  && y >= 888) ||
        	    (x <= 431  && y >= 688) ||
        	    (x <= 412  && y >= 624)) {
        	    factor = 1.2f;
        	}


        } catch (Exception ex) {}

        // Also returns 1.0 if reading the screen size throws.
        return factor;
    }

    /**
     * Computes a top margin from the cutout's top inset and a bottom margin from its bottom inset,
     * plus the navigation bar and a device minimum, then inserts both into mMasterLayout.
     */
    protected void addTopAndBottomMargins() {
        int symmetricMarginHeight = 0;
        int bottomMarginHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final DisplayCutout displayCutout =
                getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();

            if (displayCutout != null) {
                int top = displayCutout.getSafeInsetTop();
                bottomMarginHeight = displayCutout.getSafeInsetBottom();
                System.err.println("AHARMSCREEN, safeInsetTop: " + top);
                System.err.println("AHARMSCREEN, safeInsetBottom: " + bottomMarginHeight);

                // Only the top inset is scaled. A 100 px top inset becomes 110 px, which goes to
                // addTopMargin; the bottom inset is used unscaled.
                symmetricMarginHeight = (int) (top * 1.1);
                System.err.println("AHARMSCREEN safeInsetBottom " + bottomMarginHeight);

                System.err.println("AHARMSCREEN bottomMarginHeight " + bottomMarginHeight);
            }
        }

        final Resources res = getResources();
        final boolean hasSoftNavBar = ApplicationPanel.hasSoftNavBar(res);
        // The navigation bar height is added on top of any bottom cutout inset, not used in its
        // place.
        if (hasSoftNavBar && padBottomForSoftNavBar) {
            // Looks up the platform dimension by name. A result of 0 means it was not found, and
            // nothing is added.
            final int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                bottomMarginHeight += res.getDimensionPixelSize(resourceId);
            }
        }

        // Enforces a per-device floor. If the computed margin is 0 and the minimum is 24, the
        // margin becomes 24.
        bottomMarginHeight = Math.max(bottomMarginHeight, getDeviceSpecificMinimumBottomMargin());

        addTopMargin(symmetricMarginHeight);
        addBottomMargin(bottomMarginHeight);
    }

    /**
     * Uses a table like the one in getWordSquareSizeFactor, but with different rows. For 1536x2048
     * this returns false, since no row allows width 1536 with that height, while the size factor
     * is 1.2. For 1440x2504 it returns true.
     */
    protected boolean useSmartBanner() {
        boolean smartBanner = false;
        try {
        	int x = ApplicationPanel.getScreenSizeW(this);
        	int y = ApplicationPanel.getScreenSizeH(this);
        	System.err.println("AHARMSCREEN Screen size: " + x + " x " + y);

        	if ((x <= 1600 && y >= 2560) ||
        	    (x <= 1440 && y >= 2504) ||
        	    (x <= 1200 && y >= 1848) ||
        	    (x <= 1080 && y >= 1920) ||
        	    (x <= 900  && y >= 1386) ||
        	    (x <= 800  && y >= 1216) ||
        	    (x <= 768  && y >= 1024) ||
        	    (x <= 720  && y >= 1216) ||
        	    (x <= 600  && y >= 976) ||
        	    (x <= 431  && y >= 688) ||
        	    (x <= 412  && y >= 624)) {
        	    smartBanner = true;
        	}


        } catch (Exception ex) {}
        return smartBanner;
    }

    /**
     * Resolution codes 1 and 2 get no banner; every other code does. The same two codes get no top
     * margin in resolutionHasTopMargin.
     */
    protected boolean resolutionHasBannerAds() {
        boolean has = true;
        if (ApplicationPanel.getResolution() == 1) {
            has = false;
        } else if (ApplicationPanel.getResolution() == 2) {
            has = false;
        }

        return has;
    }

    /** Called when the activity is first created. */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied after super.onCreate and before setContentView builds the visible
        // hierarchy.
        setTheme(R.style.AppTheme);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ApplicationPanel.hideDefaultControls(this);

            // Lets the window extend into the cutout area; the margins added later keep the game
            // content clear of it.
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Disabled letters are drawn at alpha 128 of 255, which is about half opacity for both
        // image and text.
        ClickableLetter.setAlphaWhenDisabled(true);
        ClickableLetter.setDisabledImageAlphaValue(128);
        ClickableLetter.setDisabledTextAlphaValue(128);

        // The hardware volume keys control the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The game view gets this activity's private preferences as its save state.
        mGameview = new WordGameView(this, getPreferences(Context.MODE_PRIVATE));

        mMasterLayout = new LinearLayout(this);
        mMasterLayout.setOrientation(LinearLayout.VERTICAL);
        mMasterLayout.setBackgroundColor(mGameview.getThemeBackgroundColor());

        RelativeLayout gameLayout = new RelativeLayout(this);
        gameLayout.setBackgroundColor(mGameview.getThemeBackgroundColor());
        // The game view has the fixed width from getGameWidth and is centered horizontally by
        // gameLayout's gravity.
        mGameview.setLayoutParams(new LayoutParams(mGameview.getGameWidth(),
                                      LayoutParams.MATCH_PARENT));
        gameLayout.addView(mGameview);
        gameLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams gameLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // The weight lets the game area absorb the remaining vertical space. The ad layout has no
        // weight and keeps its wrapped height.
        gameLayoutParams.weight = 200;
        gameLayoutParams.gravity = Gravity.TOP;
        mMasterLayout.addView(gameLayout, gameLayoutParams);

        RelativeLayout adLayout = new RelativeLayout(this);
        LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        RelativeLayout.LayoutParams adViewLayoutParams =
            new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        adViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // A banner view is added only on the AdMob branch. On any other path mAdView stays null
        // and no ad layout is added.
        if (resolutionHasBannerAds()) {
            if (useAdMobBanner()) {
                // Adding the ads to the GUI - first positioning
                AdView adView = new AdView(this);
                adView.setAdUnitId(PRESSED_FOR_WORDS_AD_MOB_OPTIMIZED_BANNER_ID);

                // The screen-size table in useSmartBanner picks SMART_BANNER; every other screen
                // gets the fixed BANNER size.
                if (useSmartBanner()) {
                    System.err.println("AHARMSCREEN Using AdSize.SMART_BANNER");
                    adView.setAdSize(AdSize.SMART_BANNER);
                } else {
                    System.err.println("AHARMSCREEN Using AdSize.BANNER");
                    adView.setAdSize(AdSize.BANNER);
                }
                mAdView = adView;
                adView.setLayoutParams(adViewLayoutParams);
                adLayout.addView(mAdView, adViewLayoutParams);
                mMasterLayout.addView(adLayout, adLayoutParams);
                adView.setBackgroundColor(mGameview.getThemeBackgroundColor());
            } else if (useAmazonBanner()) {
                // no banner view is added here
            } else if (useFacebookBanner()) {
                // no banner view is added here
            }
        }

        // On API 28 and later this call is skipped, and onAttachedToWindow makes it instead. The
        // margins are therefore added on only one of the two paths.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // on newer versions the margins are added in onAttachedToWindow
            addTopAndBottomMargins();
        }
        // The content view is set only after the layout, banner and pre-API-28 margins are in
        // place.
        setContentView(mMasterLayout);

        // Passes the activity both as the Context and as the AdInitializer whose initializeAds
        // starts ad loading.
        ConsentHelper.initializeConsentInformation(this, this);
    }

    /**
     * Converts the display width from pixels to dp for the adaptive size. For example, 1080 px at
     * density 2.75 gives 392 dp.
     */
    private AdSize getAdaptiveBannerAdSize() {
      Display display = getWindowManager().getDefaultDisplay();
      DisplayMetrics outMetrics = new DisplayMetrics();
      display.getMetrics(outMetrics);

      int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);

      // Get the adaptive ad size.
      return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private boolean resolutionHasTopMargin() {
        return (ApplicationPanel.getResolution() != 1 &&
                ApplicationPanel.getResolution() != 2);
    }

    /**
     * Inserts a top spacer at index 0 of mMasterLayout, above the game layout, unless the
     * resolution is code 1 or 2.
     */
    private void addTopMargin(int symmetricMarginHeight) {
        if (resolutionHasTopMargin()) {
            getResources().getDisplayMetrics();
            // The game view turns the cutout-derived height into its own top margin.
            int topMarginHeight = mGameview.getTopMarginHeight(symmetricMarginHeight);

            final int statusBarHeight = ApplicationPanel.getNormalStatusBarHeight(getResources());

            // Outside Chromebook window management, the margin is at least the status bar height.
            // A view margin of 40 with a status bar of 63 becomes 63.
            if (!ApplicationPanel.hasChromebookWindowManagement(this)) {
                topMarginHeight = Math.max(topMarginHeight, statusBarHeight);
            }

            mTopMargin = new LinearLayout(this);
            mTopMargin.setLayoutParams(new LinearLayout.LayoutParams(
                                           LayoutParams.FILL_PARENT, topMarginHeight));
            mMasterLayout.addView(mTopMargin, 0);
        }
    }

    @Override
    public void initializeAds(boolean allowAds, boolean allowPersonalizeAds) {
        mAllowAds = allowAds;
        mAllowPersonalizeAds = allowPersonalizeAds;
        if (mAllowAds) {
            if (useAdMobBanner()) {
                try {
                    // Initiate the request to Google to send us an ad.
                    AdRequest adrequest = GoogleMobileAdsHelper.getAdrequest(mAllowAds,
                            mAllowPersonalizeAds);
                    // Any exception from building or loading the request is logged to stderr
                    // instead of being thrown.
                    mAdView.loadAd(adrequest);
                } catch (Exception ex) {
                    // The ads still won't show, but at least we won't crash!
                    System.err.println("Exception loading a Google Banner Ad: " + ex.getMessage());
                }
            }

            useAmazonBanner();

            // False when ApplicationPanel.isAmazonDevice reports true, and then no interstitial is
            // preloaded.
            if (useAdMobInterstitial()) {
                createAndRequestInterstitial();
            }

            useAmazonInterstitial();
        }
    }

    /**
     * Must run after mInterstitial is assigned, because it registers callbacks on that object.
     */
    private void setInterstitialCallbacks() {
        mInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Log.d(TAG_ADS, getClass().getName() + " :Ads: onAdClosed()");
                // Dismissal hands control back to the game, then starts loading the next ad.
                mGameview.doneWithInterstitial();
                // :Ads: request new interstitial ad
                createAndRequestInterstitial();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                Log.d(TAG_ADS, "The ad failed to show.");
                // A failed display also releases the game, so it does not wait on an ad that will
                // not appear.
                mGameview.doneWithInterstitial();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                mInterstitial = null;
                Log.d(TAG_ADS, getClass().getName() + " onAdShowedFullScreenContent() ");
            }
        });
    }

    /**
     * Loading is asynchronous. mInterstitial stays as it was until onAdLoaded or onAdFailedToLoad
     * runs.
     */
    private void createAndRequestInterstitial() {
        InterstitialAd.load(this, PRESSED_FOR_WORDS_INTERSTITIAL_ID,
                GoogleMobileAdsHelper.getAdrequest(mAllowAds, mAllowPersonalizeAds), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // Keep the loaded ad and hook up its callbacks.
                        mInterstitial = interstitialAd;
                        // Each load yields a new InterstitialAd object, so the callbacks are
                        // attached again to every one.
                        setInterstitialCallbacks();
                        Log.i(TAG_ADS, getClass().getName() + " :Ads: onAdLoaded called. Probably a pre-loaded ad that will be ready");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TAG_ADS, "Ad Failed to Load! " + loadAdError.getMessage());
                        mInterstitial = null;
                    }
                });
    }

    /**
     * Always true while useAmazonBanner returns false.
     */
    private boolean useAdMobBanner() { return !useAmazonBanner(); }

    @SuppressWarnings("PMD.UnnecessaryBoxing")
    @Override
    public boolean onTouchEvent(@SuppressWarnings("PMD") MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }

    /**
     * The round number is not used. Every round gets an interstitial whenever ads are allowed.
     */
    @Override
    public boolean shouldShowInterstitialOnThisRound(int round) {
        // :Ads: should we show interstitial?
        if (!mAllowAds) {
            return false;
        }
        return true;
    }

    @SuppressWarnings("PMD.UnnecessaryBoxing")
    @Override
    public void showInterstitial() {
        // The first matching provider wins. The two earlier checks return false, so only the AdMob
        // branch can run.
        if (useFacebookInterstitial()) {
            loadFacebookInterstitialAd();
        } else if (useAmazonInterstitial()) {
            showAmazonInterstitial();
        } else if (useAdMobInterstitial()) {
            showAdMobInterstitial();
        }
    }

    private boolean useAdMobInterstitial() { return !ApplicationPanel.isAmazonDevice(); }

    /**
     * Either shows the ready ad, or releases the game at once and starts a fresh load, so the game
     * never waits on an ad that was never loaded.
     */
    private void showAdMobInterstitial() {
        // :Ads: showInterstitial():: here we should just check to see if
        // the interstitial ad is not null
        if (mInterstitial != null) {
            mInterstitial.show(this);
        } else {
            System.err.println(":Ads: Interstitial not loaded, so call doneWithInterstitial");
            mGameview.doneWithInterstitial();
            // :Ads: request new interstitial ad
            createAndRequestInterstitial();
        }
    }

    @Override
    public void openOptionsMenu() {
        // On screens larger than SCREENLAYOUT_SIZE_LARGE, the configuration briefly reports LARGE
        // while the menu opens, then the original value is restored.
        Configuration config = getResources().getConfiguration();
        if (((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                > Configuration.SCREENLAYOUT_SIZE_LARGE)) {
            int originalScreenLayout = config.screenLayout;
            config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
            super.openOptionsMenu();
            config.screenLayout = originalScreenLayout;
        } else {
            super.openOptionsMenu();
        }
    }

    @SuppressLint("ShowToast")
    public void failedToLoadMDotMInterstitial() {
        // Posts doneWithInterstitial to the main looper, so it runs on the UI thread whichever
        // thread calls this.
        Runnable runnableInterstitialFailed = new Runnable() {
            @Override
            public void run() {
                mGameview.doneWithInterstitial();
            }
        };

        // Prepares a looper for a calling thread that has none before the handler is built.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        Handler handlerFailToLoadInterstitial =
            new Handler(Looper.getMainLooper());
        handlerFailToLoadInterstitial.post(runnableInterstitialFailed);
    }

    @Override
    public void handleSettingsButton() {
        // The settings button opens the menu as an alert.
        showMenuViaAlert();
    }

    private boolean useFacebookInterstitial() {
        return false;
    }

    private void loadFacebookInterstitialAd() {
    }

    /**
     * Returning false makes useAdMobBanner true, so onCreate takes the AdMob banner branch
     * whenever the resolution allows banners.
     */
    private boolean useAmazonBanner() {
        return false;
    }

    private void showAmazonInterstitial() {
    }

    private boolean useAmazonInterstitial() {
        return false; // Amazon ads off
    }

    private boolean useFacebookBanner() {
          return false; // Facebook ads off
    }

}
