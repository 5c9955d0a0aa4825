/*
 * Checks the score for each word length, and that a word under three letters plays the invalid
 * sound and shows its toast only once while scoring nothing.
 */
package net.priralia.pressed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EnterRulesTest extends WordGameTestSupport {

    @Test
    public void aWordScoresByItsLength() {
        startActivity();
        WordGamePanel game = (WordGamePanel) panel;
        assertEquals(1, game.getScoreForWord("ANT"));
        assertEquals(2, game.getScoreForWord("PLAN"));
        assertEquals(4, game.getScoreForWord("PLANE"));
        assertEquals(31, game.getScoreForWord("PLANET"));
    }

    @Test
    public void aShortWordIsInvalidWithOneToast() {
        startActivity();
        startRound();
        // The master word's letters are the tiles, so its first two letters can be placed and the
        // entry fails only on length.
        String twoLetters = panel.mWordDataCollection.getMasterWord().substring(0, 2);

        enterWord(twoLetters);
        assertTrue(played(R.raw.invalid));
        assertEquals("Words must have at least 3 letters", ShadowToast.getTextOfLatestToast());

        // A second short entry shows no new toast, so the count stays at 1.
        enterWord(twoLetters);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("0", text(panel.mScoreLabel));
    }
}
