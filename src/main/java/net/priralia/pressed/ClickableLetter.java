package net.priralia.pressed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import net.priralia.android.ui.Component;

/**
 * A letter tile the player taps to place its letter into the next word square. A tapped letter
 * stays disabled until undo or enter gives it back.
 */
public class ClickableLetter extends Component implements LetterComponent {
    private static final float LETTER_SIZE_SCALE = 0.6f;

    private static boolean gAlphaWhenDisabled = false;
    private static int gDisabledImageAlpha = 255;
    private static int gDisabledTextAlpha = 255;

    private final Bitmap mTile;
    private final AbstractWordGamePanel mPanel;
    private final WordGameTheme mTheme;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private char mLetter = ' ';

    public ClickableLetter(Bitmap tile, AbstractWordGamePanel panel, WordGameTheme theme) {
        mTile = tile;
        mPanel = panel;
        mTheme = theme;
        setSize(tile.getWidth(), tile.getHeight());
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(tile.getHeight() * LETTER_SIZE_SCALE);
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
        invalidate();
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
        mPaint.setTypeface(mTheme.getTypeface());
        mPaint.setColor(mTheme.getLetterColor());
        mPaint.setAlpha(faded ? gDisabledTextAlpha : 255);
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        canvas.drawText(String.valueOf(mLetter), getWidth() / 2.0f,
            (getHeight() - metrics.ascent - metrics.descent) / 2.0f, mPaint);
    }

    @Override
    public boolean touchDown(int x, int y) {
        return isEnabled();
    }

    @Override
    public void touchUp(int x, int y) {
        if (isVisible() && isEnabled() && contains(x, y)) {
            setEnabled(false);
            mPanel.letterClicked(this);
        }
    }
}
