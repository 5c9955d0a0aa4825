/*
 * Supplies this game's fixed colours to the shared widget code. Each override returns one opaque
 * colour built with Color.rgb, and the typeface stays the one WordGameTheme holds.
 */
package net.priralia.pressed;

import android.graphics.Color;

/**
 * This game's colours.
 */
public class PressedForWordsTheme extends WordGameTheme {
    @Override
    public int getBackgroundColor() {
        return Color.rgb(0x2b, 0x3a, 0x4a);
    }

    @Override
    public int getWordSquareFontColor() {
        return Color.rgb(0x1c, 0x1c, 0x1c);
    }

    @Override
    public int getLetterColor() {
        return Color.rgb(0x3a, 0x2a, 0x10);
    }

    @Override
    public int getFoundWordColor() {
        return Color.rgb(0x1b, 0x3d, 0x6e);
    }

    @Override
    public int getNotFoundWordColor() {
        return Color.rgb(0xc0, 0x39, 0x2b);
    }
}
