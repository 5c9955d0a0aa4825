/*
 * A tile that draws its bitmap and then its letter through a centred child Label, fading both when
 * disabled if the shared static setting asks for it. A tap that goes down and up inside an enabled
 * tile disables the tile and hands it to the panel's letterClicked.
 */
package net.priralia.pressed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import net.priralia.android.ui.Component;
import net.priralia.android.ui.Label;

/**
 * A letter tile the player taps to place its letter into the next word square. A tapped letter
 * stays disabled until undo or enter gives it back.
 */
public class ClickableLetter extends Component implements LetterComponent {
    private static final float LETTER_SIZE_SCALE = 0.6f;

    /**
     * These three are static, so a setter changes how every tile draws; by default, disabled tiles
     * look the same as enabled ones.
     */
    private static boolean gAlphaWhenDisabled = false;
    private static int gDisabledImageAlpha = 255;
    private static int gDisabledTextAlpha = 255;

    private final Bitmap mTile;
    private final AbstractWordGamePanel mPanel;
    private final WordGameTheme mTheme;
    private final Paint mPaint = new Paint();
    private final Label mLabel;   // to write the letter
    private char mLetter = ' ';

    public ClickableLetter(Bitmap tile, AbstractWordGamePanel panel, WordGameTheme theme) {
        mTile = tile;
        mPanel = panel;
        mTheme = theme;
        setSize(tile.getWidth(), tile.getHeight());
        // The letter's font size is 60% of the tile height: a 100 px tile gets 60 px text.
        mLabel = new Label(" ", (int) (tile.getHeight() * LETTER_SIZE_SCALE));
        mLabel.setTypeFace(theme.getTypeface());
        mLabel.setSize(tile.getWidth(), tile.getHeight());
        mLabel.setAlignment(1);
        add(mLabel);
    }

    public static void setAlphaWhenDisabled(boolean alphaWhenDisabled) {
        gAlphaWhenDisabled = alphaWhenDisabled;
    }

    public static void setDisabledImageAlphaValue(int alpha) {
        gDisabledImageAlpha = alpha;
    }

    public static void setDisabledTextAlphaValue(int alpha) {
        gDisabledTextAlpha = alpha;
    }

    public void setLetter(char letter) {
        mLetter = letter;
        mLabel.setText(String.valueOf(letter));
    }

    @Override
    public char getLetter() {
        return mLetter;
    }

    @Override
    public void onDraw(Canvas canvas) {
        boolean faded = gAlphaWhenDisabled && !isEnabled();
        mPaint.setAlpha(faded ? gDisabledImageAlpha : 255);
        canvas.drawBitmap(mTile, 0, 0, mPaint);
        int color = mTheme.getLetterColor();
        // The theme colour's own alpha is replaced: fully opaque unless the tile is faded.
        mLabel.setForeground(Color.argb(faded ? gDisabledTextAlpha : 255,
            Color.red(color), Color.green(color), Color.blue(color)));
        paintComponents(canvas);
    }

    @Override
    public boolean touchDown(int x, int y) {
        // A disabled tile declines the touch, so its parent never routes the touch up to it.
        return isEnabled();
    }

    @Override
    public void touchUp(int x, int y) {
        if (isVisible() && isEnabled() && contains(x, y)) {
            // The tile is disabled before the panel is told, so the same tile can't be tapped
            // again until it is enabled once more.
            setEnabled(false);
            mPanel.letterClicked(this);
        }
    }
}
