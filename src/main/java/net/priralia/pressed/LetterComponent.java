package net.priralia.pressed;

/**
 * A letter the player places into the word squares, as the panel's undo stack holds it.
 */
public interface LetterComponent {
    char getLetter();

    void setEnabled(boolean enabled);
}
