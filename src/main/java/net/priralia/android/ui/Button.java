/*
 * Shows one of two images for the released and pressed states, and tells its listeners when a
 * touch that started on it ends inside it. touchDown and touchUp come from the parent Component,
 * which only forwards the up to the child whose touchDown returned true.
 */
package net.priralia.android.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * An image that can be pressed: a release inside a visible, enabled button tells its listeners.
 */
public class Button extends Component {
    private final Bitmap mImage;
    private final Bitmap mPressedImage;
    private boolean mPressed = false;
    private final List<ActionListener> mListeners = new ArrayList<ActionListener>();

    public Button(Bitmap image) {
        this(image, image);
    }

    public Button(Bitmap image, Bitmap pressedImage) {
        mImage = image;
        mPressedImage = pressedImage;
        setSize(image.getWidth(), image.getHeight());
    }

    public Bitmap getImage() {
        return mImage;
    }

    public void addActionListener(ActionListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(mPressed ? mPressedImage : mImage, 0, 0, null);
    }

    @Override
    public boolean touchDown(int x, int y) {
        // A disabled button declines the touch, so the parent won't route the matching touchUp
        // here.
        mPressed = isEnabled();
        invalidate();
        return mPressed;
    }

    @Override
    public void touchUp(int x, int y) {
        boolean wasPressed = mPressed;
        mPressed = false;
        invalidate();
        if (wasPressed && isVisible() && isEnabled() && contains(x, y)) {
            ActionEvent event = new ActionEvent(this);
            // Loops over a copy, so a listener may add listeners while the event is being sent.
            for (ActionListener listener : new ArrayList<ActionListener>(mListeners)) {
                listener.actionPerformed(event);
            }
        }
    }
}
