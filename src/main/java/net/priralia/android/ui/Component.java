package net.priralia.android.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Size;

import java.util.ArrayList;
import java.util.List;

/**
 * A light widget of a game's component tree, drawn and touched through the one Android view that
 * holds the tree. Locations are in the parent's coordinates.
 */
public class Component {
    private int mX;
    private int mY;
    private int mWidth;
    private int mHeight;
    private boolean mVisible = true;
    private boolean mEnabled = true;
    private int mForeground = Color.BLACK;
    private int mBackground = Color.TRANSPARENT;
    private Component mParent;
    private final List<Component> mChildren = new ArrayList<Component>();
    // The child that took the last touch down, which gets the touch up.
    private Component mTouchedChild;

    public void setLocation(int x, int y) {
        mX = x;
        mY = y;
        invalidate();
    }

    public Point getLocation() {
        return new Point(mX, mY);
    }

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        invalidate();
    }

    public Size getSize() {
        return new Size(mWidth, mHeight);
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        invalidate();
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        invalidate();
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setForeground(int color) {
        mForeground = color;
    }

    public int getForeground() {
        return mForeground;
    }

    public void setBackground(int color) {
        mBackground = color;
    }

    public int getBackground() {
        return mBackground;
    }

    public void add(Component child) {
        child.mParent = this;
        mChildren.add(child);
        invalidate();
    }

    public void remove(Component child) {
        if (mChildren.remove(child)) {
            child.mParent = null;
            invalidate();
        }
    }

    public void onDraw(Canvas canvas) {
        paintComponents(canvas);
    }

    /**
     * Draws each visible child, in the order added, at its location.
     */
    public void paintComponents(Canvas canvas) {
        for (Component child : mChildren) {
            if (child.mVisible) {
                canvas.save();
                canvas.translate(child.mX, child.mY);
                child.onDraw(canvas);
                canvas.restore();
            }
        }
    }

    /**
     * Asks for a redraw of the view that holds the tree.
     */
    public void invalidate() {
        if (mParent != null) {
            mParent.invalidate();
        }
    }

    protected boolean contains(int x, int y) {
        return x >= 0 && y >= 0 && x < mWidth && y < mHeight;
    }

    /**
     * A touch goes down at (x, y) in this component's coordinates: it reaches the top-most visible
     * child under the point that takes it. Returns whether this component or a child took it.
     */
    public boolean touchDown(int x, int y) {
        mTouchedChild = null;
        for (int i = mChildren.size() - 1; i >= 0; i--) {
            Component child = mChildren.get(i);
            if (child.mVisible && child.contains(x - child.mX, y - child.mY)
                    && child.touchDown(x - child.mX, y - child.mY)) {
                mTouchedChild = child;
                return true;
            }
        }
        return false;
    }

    /**
     * The touch goes up at (x, y) in this component's coordinates, reaching the child that took
     * the touch down.
     */
    public void touchUp(int x, int y) {
        Component child = mTouchedChild;
        mTouchedChild = null;
        if (child != null) {
            child.touchUp(x - child.mX, y - child.mY);
        }
    }
}
