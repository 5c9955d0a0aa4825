/*
 * Checks that WordDataCollection.readFromLine turns the first word of a puzzle line into both the
 * master word and the letters, and the remaining words into the words to find, and then checks the
 * results of validate.
 */
package net.priralia.anagrams;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class WordDataCollectionTest {
    private final WordDataCollection mPuzzle = WordDataCollection.readFromLine("PLANET ANT APE NET PLAN PLANE PLANET");

    @Test
    public void readsTheMasterWordAndTheWordsToFind() {
        assertEquals("PLANET", mPuzzle.getMasterWord());
        assertEquals("PLANET", mPuzzle.getLetters());
        assertEquals(Arrays.asList("ANT", "APE", "NET", "PLAN", "PLANE", "PLANET"), mPuzzle.getAnagrams());
        assertEquals(6, mPuzzle.countAnagramsNotFound());
    }

    @Test
    public void validateFindsEachWordOnceAndRejectsOthers() {
        // The test reads validate's results as 0 for a new find, 2 for a word already found, and 1
        // for anything else, including an empty string.
        assertEquals(0, mPuzzle.validate("PLAN"));
        assertEquals(2, mPuzzle.validate("PLAN"));
        assertEquals(1, mPuzzle.validate("LANE"));
        assertEquals(1, mPuzzle.validate("AN"));
        assertEquals(1, mPuzzle.validate(""));
        assertEquals(5, mPuzzle.countAnagramsNotFound());
        for (String word : Arrays.asList("ANT", "APE", "NET", "PLANE", "PLANET")) {
            assertEquals(0, mPuzzle.validate(word));
        }
        assertEquals(0, mPuzzle.countAnagramsNotFound());
    }
}
