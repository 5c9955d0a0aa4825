package net.priralia.pressed;

import android.graphics.Bitmap;

/**
 * The undo button, which tells the panel after each release.
 */
public class WordGameUndoButton extends WordGameButton {
    private final AbstractWordGamePanel mPanel;

    public WordGameUndoButton(AbstractWordGamePanel panel, Bitmap image, Bitmap pressedImage) {
        super(image, pressedImage);
        mPanel = panel;
    }

    @Override
    public void touchUp(int x, int y) {
        super.touchUp(x, y);
        mPanel.undoButtonUp();
    }
}
