/*
 * Links Android to the component tree. On construction it builds the resolution profile from the
 * display size and publishes it before the subclass creates the panel, then it forwards draw,
 * size, touch and key callbacks to that panel.
 */
package net.priralia.pressed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import net.priralia.android.ui.ApplicationPanel;
import net.priralia.android.ui.ResolutionProfile;

/**
 * The one Android view of a word game: it draws the game panel's component tree and hands it
 * touches and keys.
 */
public abstract class AbstractWordGameView extends View {
    protected final AbstractWordGamePanel mGamePanel;

    public AbstractWordGameView(Context context, SharedPreferences saveState) {
        super(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ResolutionProfile profile = new ResolutionProfile(metrics.widthPixels, metrics.heightPixels);
        // Must come before createGamePanel, because the ApplicationPanel constructor copies this
        // static profile and reads its resolution.
        ApplicationPanel.setResolutionProfile(profile);
        // This runs from the constructor, so a subclass's own field initialisers have not yet run
        // when its createGamePanel executes.
        mGamePanel = createGamePanel(profile, saveState);
    }

    public abstract AbstractWordGamePanel createGamePanel(ResolutionProfile resolutionType,
            SharedPreferences saveState);

    public int getThemeBackgroundColor() {
        return mGamePanel.getThemeBackgroundColor();
    }

    public int getGameWidth() {
        return ApplicationPanel.getGameWidth();
    }

    public void doneWithInterstitial() {
        mGamePanel.doneWithInterstitial();
    }

    public int getTopMarginHeight(int symmetricMarginHeight) {
        // Takes the larger of the two: a panel asking for 40 px with a symmetric margin of 60 px
        // gets 60.
        return Math.max(mGamePanel.getTopMarginHeight(), symmetricMarginHeight);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The rows are laid out again for every new height; the settings button moves too, but
        // only when the panel asks for it.
        mGamePanel.setVerticalPositionsForViewHeight(this);
        if (mGamePanel.autoAlignSettingsButton()) {
            mGamePanel.alignSettingsButton();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mGamePanel.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Only down and up events reach the panel: moves and cancels are dropped, and coordinates
        // are truncated to whole pixels.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mGamePanel.touchDown(x, y);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            mGamePanel.touchUp(x, y);
        }
        // Returning true claims the gesture, so the view keeps receiving its events through to the
        // up event.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Falls back to View's default handling when the panel does not consume the key.
        return mGamePanel.handleKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mGamePanel.handleKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }
}
