/*
 * Draws a single line of text and then any child components on top of it, setting up the Paint on
 * every draw from the current foreground colour, size and alignment.
 */
package net.priralia.android.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * One line of text in its foreground colour, vertically centred in its box. Alignment 0 is left,
 * 1 centred, 2 right.
 */
public class Label extends Component {
    private String mText;
    private int mFontSize;
    private int mAlignment = 0;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Label(String text, int fontSize) {
        mText = text;
        mFontSize = fontSize;
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    public void setFontSize(int fontSize) {
        mFontSize = fontSize;
        invalidate();
    }

    public int getFontSize() {
        return mFontSize;
    }

    public void setTypeFace(Typeface typeface) {
        mPaint.setTypeface(typeface);
    }

    public void setAlignment(int alignment) {
        mAlignment = alignment;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The Paint is set up on each draw, since the text, size, colour and alignment can all
        // change between draws.
        mPaint.setColor(getForeground());
        mPaint.setTextSize(mFontSize);
        float x = 0;
        if (mAlignment == 1) {
            mPaint.setTextAlign(Paint.Align.CENTER);
            // With CENTER or RIGHT alignment, x marks the text's centre or right end, so it is put
            // at the middle or the right edge of the box.
            x = getWidth() / 2.0f;
        } else if (mAlignment == 2) {
            mPaint.setTextAlign(Paint.Align.RIGHT);
            x = getWidth();
        } else {
            mPaint.setTextAlign(Paint.Align.LEFT);
        }
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        // Ascent is negative, so this centres the glyph box: for a height of 100, an ascent of -40
        // and a descent of 10, the baseline is 65, which puts the text between 25 and 75.
        float baseline = (getHeight() - metrics.ascent - metrics.descent) / 2.0f;
        canvas.drawText(mText, x, baseline, mPaint);
        paintComponents(canvas);
    }
}
