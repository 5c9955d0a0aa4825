/*
 * Draws the button as Button does while enabled, and through a translucent layer while disabled,
 * so the whole image fades together.
 */
package net.priralia.pressed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import net.priralia.android.ui.Button;

/**
 * A game button that draws faded while disabled.
 */
public class WordGameButton extends Button {
    private static final int DISABLED_ALPHA = 110;

    public WordGameButton(Bitmap image, Bitmap pressedImage) {
        super(image, pressedImage);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isEnabled()) {
            super.onDraw(canvas);
        } else {
            // An alpha of 110 out of 255 leaves about 43% opacity, and the layer only reaches the
            // canvas when restore runs.
            canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), DISABLED_ALPHA);
            super.onDraw(canvas);
            canvas.restore();
        }
    }
}
