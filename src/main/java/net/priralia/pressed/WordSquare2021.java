package net.priralia.pressed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import net.priralia.android.ui.Component;
import net.priralia.android.ui.Label;

/**
 * A widget for a panel-type square, intended to be useful for
 * displaying letters in a word game.
 *
 */
@SuppressWarnings({
    "PMD.CommentSize",
    "PMD.CommentRequired"
})
public class WordSquare2021 extends Component {
    // Constants:

    private static final float CHAR_WIDTH_SCALE   = 1.0f;    // set as percentage of square size!
    // With FONT_SIZE_SCALE this sizes the label: a square of 100 gets font 96 and a 100 x 65 label
    // box centred at (0, 17).
    private static final float CHAR_HEIGHT_SCALE  = 0.65384614f;  // fudge abs size down a bit to adjust y spacing

    private static final float FONT_SIZE_SCALE   =  0.96153843f;   // small reduction, must accomodate j and q

    private static final int[] CHAR_X_FOR_LETTER = {
        0, -100, -100, -100, -100, -100, -100, -100,
        12// x coordinates for special font situations
    };

    private static final int[] CHAR_Y_FOR_LETTER = {
        8, -100, -100, -100, -100, -100, -100, -100,
        30  // y coordinates for special font situations
    };

    private static final int DEFAULT_BACKGROUND_COLOR =  Color.WHITE;

    // Private Instance Variables:
    private final Label mLabel;   // to write the letter
    private char mLetter=' ';     // the current word square letter

    private Rect mPanelRect;
    private WordGameTheme mTheme;

    private Paint mPaint;

    /**
     * @param size will be the width and height of the square
     */
    public WordSquare2021(int size, WordGameTheme theme) {

        mTheme = theme;
        setSize(size, size);

        setBackground(DEFAULT_BACKGROUND_COLOR);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);

        mPanelRect = new Rect(0, 0, getWidth(), getHeight());
        mLabel = new Label("", (int)(FONT_SIZE_SCALE * size));
        mLabel.setTypeFace(theme.getTypeface());
        mLabel.setSize((int) (CHAR_WIDTH_SCALE * size), (int)(CHAR_HEIGHT_SCALE * size));
        mLabel.setForeground(theme.getWordSquareFontColor());
        mLabel.setLocation((size - (int)(CHAR_WIDTH_SCALE * size))/2, (size - (int)(CHAR_HEIGHT_SCALE * size))/2);
        mLabel.setAlignment(1);
        add(mLabel);
    }

    // Repeats the constructor's font, box and centring rules for the new size.
    public void setSquareSize(int size) {
        setSize(size, size);
        mPanelRect.set(0, 0, size, size);
        mLabel.setFontSize((int)(FONT_SIZE_SCALE * size));
        mLabel.setSize((int) (CHAR_WIDTH_SCALE * size), (int)(CHAR_HEIGHT_SCALE * size));
        int x = (size - (int)(CHAR_WIDTH_SCALE * size))/2;
        int y = (size - (int)(CHAR_HEIGHT_SCALE * size))/2;
        mLabel.setLocation(x, y);
        mLabel.setAlignment(1);
        add(mLabel);
    }

    /**
     * Set the letter with the given value. The letter text is shown to
     * the user.
     */
    public void setLetter(char letter) {
        mLabel.setText(String.valueOf(letter));
        // getLetter returns this field; the label holds only the display text.
        mLetter = letter;

        invalidate();
    } // end setLetter

    /**
     * Return the letter currently associated with the word square.
     */
    public char getLetter() {
        return mLetter;
    }

    @Override public void onDraw(Canvas c) {
        // The background is filled before the child components so the letter paints on top.
        mPaint.setColor(getBackground());
        c.drawRect(mPanelRect, mPaint);
        paintComponents(c);
    }

}
