/*
 * Draws a row of equal tiles, one per letter of the word, sized from the shared tile bitmap, so
 * setBitmap must run before any sign is built. revealFoundWord draws the letters in the found
 * colour. revealNotFound swaps in the not-found tile and colour, but it is ignored once the word
 * was found, so found words keep their look when the round ends.
 */
package net.priralia.pressed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import net.priralia.android.ui.Component;

/**
 * A word to find: one tile per letter, its letters hidden until the word is found, or shown on
 * the not-found tiles when the round ends without it.
 */
public class WordSign extends Component {
    private static final float LETTER_SIZE_SCALE = 0.75f;

    private static Bitmap gBitmap;
    private static Bitmap gNotFoundBitmap;

    private final String mWord;
    private final WordGameTheme mTheme;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mFound = false;
    private boolean mRevealedNotFound = false;

    public WordSign(String word, WordGameTheme theme) {
        mWord = word;
        mTheme = theme;
        // The width is one tile per letter, so a six-letter word on a 40-pixel tile is 240 pixels
        // wide.
        setSize(word.length() * gBitmap.getWidth(), gBitmap.getHeight());
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(gBitmap.getHeight() * LETTER_SIZE_SCALE);
    }

    public static void setBitmap(Bitmap tile) {
        gBitmap = tile;
    }

    public static void setNotFoundBitmap(Bitmap tile) {
        gNotFoundBitmap = tile;
    }

    public static int getImageWidth() {
        return gBitmap.getWidth();
    }

    public void revealFoundWord() {
        mFound = true;
        invalidate();
    }

    public void revealNotFound() {
        if (!mFound) {
            mRevealedNotFound = true;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Bitmap tile = mRevealedNotFound ? gNotFoundBitmap : gBitmap;
        mPaint.setTypeface(mTheme.getTypeface());
        mPaint.setColor(mFound ? mTheme.getFoundWordColor() : mTheme.getNotFoundWordColor());
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        // Ascent is negative, so (height - ascent - descent) / 2 places the midpoint of the glyph
        // box at the tile's vertical midpoint.
        float baseline = (tile.getHeight() - metrics.ascent - metrics.descent) / 2.0f;
        for (int i = 0; i < mWord.length(); i++) {
            int x = i * tile.getWidth();
            canvas.drawBitmap(tile, x, 0, null);
            if (mFound || mRevealedNotFound) {
                canvas.drawText(mWord.substring(i, i + 1), x + tile.getWidth() / 2.0f, baseline, mPaint);
            }
        }
    }
}
