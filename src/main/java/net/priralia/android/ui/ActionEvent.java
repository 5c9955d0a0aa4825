package net.priralia.android.ui;

/**
 * What a button hands its listeners: the button that was released.
 */
public class ActionEvent {
    private final Object mSource;

    public ActionEvent(Object source) {
        mSource = source;
    }

    public Object getSource() {
        return mSource;
    }
}
