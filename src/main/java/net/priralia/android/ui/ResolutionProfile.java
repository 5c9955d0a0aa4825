package net.priralia.android.ui;

/**
 * The layout profile for a screen. The game is as wide as the screen, but at most 3/5 of its
 * height; the value tables describe a 480 x 800 layout, so the scale is the game width / 480.
 * The resolution index is the place of the game width in WIDTHS, or WIDTHS.length (the scaled
 * profile) for any other width.
 */
public class ResolutionProfile {
    private static final int LAYOUT_WIDTH = 480;
    private static final int[] WIDTHS = { 480, 320, 240, 720, 1080, 1440, 1600 };

    private final int mGameWidth;
    private int mResolution = WIDTHS.length;

    public ResolutionProfile(int screenWidth, int screenHeight) {
        mGameWidth = Math.min(screenWidth, screenHeight * 3 / 5);
        for (int i = 0; i < WIDTHS.length; i++) {
            if (WIDTHS[i] == mGameWidth) {
                mResolution = i;
            }
        }
    }

    public int getResolution() {
        return mResolution;
    }

    public int getGameWidth() {
        return mGameWidth;
    }

    public float getScale() {
        return mGameWidth / (float) LAYOUT_WIDTH;
    }

    /**
     * The panel lays its rows out for the view's real height on every profile.
     */
    public boolean shouldRealignVerticalPositions() {
        return true;
    }
}
