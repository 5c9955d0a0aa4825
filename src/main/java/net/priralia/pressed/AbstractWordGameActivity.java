package net.priralia.pressed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * The base of a word game's activity: it holds the game view and the layouts around it, and the
 * settings menu.
 */
public abstract class AbstractWordGameActivity extends Activity {
    protected AbstractWordGameView mGameview;
    protected LinearLayout mMasterLayout;
    protected LinearLayout mTopMargin;

    public abstract boolean shouldShowInterstitialOnThisRound(int round);

    public abstract void showInterstitial();

    public boolean isTVDevice() {
        UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Keeps the screen on during a round only.
     */
    public void setKeepScreenOn(boolean onOrOff) {
        if (onOrOff) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public float getWordSquareSizeFactor() {
        return 1.0f;
    }

    public void handleSettingsButton() {
        showMenuViaAlert();
    }

    protected int getDeviceSpecificMinimumBottomMargin() {
        return 0;
    }

    /**
     * A spacer of the given height below the game.
     */
    protected void addBottomMargin(int height) {
        mMasterLayout.addView(new LinearLayout(this),
            new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    /**
     * The settings menu: End Round ends the round in play, Cancel closes the menu.
     */
    protected void showMenuViaAlert() {
        new AlertDialog.Builder(this)
            .setItems(new CharSequence[] { "End Round" }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mGameview.mGamePanel.handleEndRoundClicked();
                }
            })
            .setNegativeButton(android.R.string.cancel, null)
            .show();
    }
}
