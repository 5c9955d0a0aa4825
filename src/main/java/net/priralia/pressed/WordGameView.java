package net.priralia.pressed;

import android.content.Context;
import android.content.SharedPreferences;

import net.priralia.android.ui.ResolutionProfile;

/**
 * The game board for the word game. AbstractWordGameView defines an abstract
 * base class, so that we can implement and extend it for each game.
 * 
 *
 */
public class WordGameView extends AbstractWordGameView {

    public WordGameView(Context context, SharedPreferences saveState) {
        super(context, saveState);
    }

    @Override
    public AbstractWordGamePanel createGamePanel(ResolutionProfile resolutionType,
            SharedPreferences saveState) {

        // Factory hook for the base view; each view of this game gets a WordGamePanel bound to
        // itself.
        return new WordGamePanel(this, resolutionType, saveState);
    }
}
