/*
 * Checks that PlayedPuzzleState clears itself once every puzzle is marked, and that its flags
 * survive a round trip through ApplicationPanel's serialize and deserialize.
 */
package net.priralia.pressed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.priralia.android.ui.ApplicationPanel;

import org.junit.Test;

public class PlayedPuzzleStateTest {

    @Test
    public void startsOverOnceEveryPuzzleIsPlayed() {
        PlayedPuzzleState state = new PlayedPuzzleState(3);
        state.setPuzzlePlayed(2);
        state.setPuzzlePlayed(0);
        assertTrue(state.hasPuzzleBeenPlayed(0) && state.hasPuzzleBeenPlayed(2));
        assertFalse(state.hasPuzzleBeenPlayed(1));

        // Marking index 1, the last unplayed one, completes the set, so setPuzzlePlayed clears all
        // three flags.
        state.setPuzzlePlayed(1);
        for (int i = 0; i < 3; i++) {
            assertFalse(state.hasPuzzleBeenPlayed(i));
        }
    }

    @Test
    public void keepsItsPuzzlesThroughSerialization() {
        PlayedPuzzleState state = new PlayedPuzzleState(5);
        state.setPuzzlePlayed(1);
        state.setPuzzlePlayed(3);

        // Round-trips the state through the string form that the game stores in preferences, then
        // checks a size of 5 and that only indexes 1 and 3 read back as played.
        PlayedPuzzleState read = ApplicationPanel.deserialize(ApplicationPanel.serialize(state), PlayedPuzzleState.class);

        assertEquals(5, read.getSize());
        for (int i = 0; i < 5; i++) {
            assertEquals(i == 1 || i == 3, read.hasPuzzleBeenPlayed(i));
        }
    }
}
