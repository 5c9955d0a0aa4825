package net.priralia.pressed;

import java.util.Arrays;

/**
 * Which puzzles have been played, kept as JSON in the preferences. Once every puzzle has been
 * played the history starts over.
 */
public class PlayedPuzzleState {
    private final boolean[] mPlayed;

    public PlayedPuzzleState(int size) {
        mPlayed = new boolean[size];
    }

    public int getSize() {
        return mPlayed.length;
    }

    public boolean hasPuzzleBeenPlayed(int index) {
        return mPlayed[index];
    }

    public void setPuzzlePlayed(int index) {
        mPlayed[index] = true;
        for (boolean played : mPlayed) {
            if (!played) {
                return;
            }
        }
        Arrays.fill(mPlayed, false);
    }
}
