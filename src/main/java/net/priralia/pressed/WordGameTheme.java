package net.priralia.pressed;

import android.graphics.Typeface;

/**
 * The colours and letter typeface that a word game's widgets share.
 */
public abstract class WordGameTheme {
    private Typeface mTypeface = Typeface.DEFAULT_BOLD;

    public abstract int getBackgroundColor();

    public abstract int getWordSquareFontColor();

    /** The letters on the clickable letter tiles. */
    public abstract int getLetterColor();

    /** The letters of a word sign whose word was found. */
    public abstract int getFoundWordColor();

    /** The letters of a word sign whose word was not found, shown at the round's end. */
    public abstract int getNotFoundWordColor();

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }
}
