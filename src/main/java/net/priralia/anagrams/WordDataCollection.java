package net.priralia.anagrams;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One puzzle: its master word, whose letters are the puzzle's letters, and the words to find,
 * with those found so far.
 */
public class WordDataCollection {
    private static final int VALID = 0;
    private static final int INVALID = 1;
    private static final int ALREADY_FOUND = 2;

    private static final int MIN_WORD_LENGTH = 3;

    private final String mMasterWord;
    private final List<String> mAnagrams;
    private final Set<String> mFound = new HashSet<String>();

    private WordDataCollection(String masterWord, List<String> anagrams) {
        mMasterWord = masterWord;
        mAnagrams = anagrams;
    }

    /**
     * Reads a line of the puzzle file: the master word, then the words to find, separated by
     * single spaces.
     */
    public static WordDataCollection readFromLine(String line) {
        List<String> words = Arrays.asList(line.trim().split(" "));
        return new WordDataCollection(words.get(0), words.subList(1, words.size()));
    }

    public String getMasterWord() {
        return mMasterWord;
    }

    public String getLetters() {
        return mMasterWord;
    }

    public List<String> getAnagrams() {
        return mAnagrams;
    }

    /**
     * VALID for a word to find that is found now, INVALID for a word that is not in the puzzle
     * (any word under three letters too), ALREADY_FOUND for one found before.
     */
    public int validate(String word) {
        if (word.length() < MIN_WORD_LENGTH || !mAnagrams.contains(word)) {
            return INVALID;
        }
        return mFound.add(word) ? VALID : ALREADY_FOUND;
    }

    public int countAnagramsNotFound() {
        return mAnagrams.size() - mFound.size();
    }
}
