package net.priralia.android.ui;

/**
 * Told when a button is released inside itself.
 */
public interface ActionListener {
    void actionPerformed(ActionEvent event);
}
