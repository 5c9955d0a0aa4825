/*
 * Robolectric tests that drive WordGameActivity through whole rounds. startActivity and startRound
 * from WordGameTestSupport build the activity and its panel, and tap, pass (simulated
 * milliseconds) and reflective get calls then act on the game and read its private state. The
 * helpers read the shared preferences the activity keeps its high score and played puzzles in,
 * read the raw puzzle file line by line, and look inside the word signs. Each test starts its own
 * activity, and some tests seed preferences first so the activity reads them when it is created.
 * Expected scores are built from SCORE_BY_LENGTH plus a time bonus.
 */
package net.priralia.pressed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.priralia.anagrams.WordDataCollection;
import net.priralia.android.ui.ApplicationPanel;
import net.priralia.android.ui.Label;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The game played through WordGameActivity: a round, its words, scores, signs and ads.
 */
public class WordGamePlayTest extends WordGameTestSupport {
    /**
     * Points expected per found word, indexed by word length, so lengths 0 to 2 score nothing, a
     * four-letter word scores 2 and a six-letter word scores 31.
     */
    private static final int[] SCORE_BY_LENGTH = { 0, 0, 0, 1, 2, 4, 31 };
    /**
     * Bonus expected for a word entered with the clock still full; after 25 simulated seconds the
     * test below expects 12 instead.
     */
    private static final int FULL_TIME_BONUS = 15;
    /**
     * Six blanks, one per empty square, which is what squares() reads when no letter is placed.
     */
    private static final String BLANK_SQUARES = "      ";

    /**
     * Same file and mode in which the tests seed and check wordsHighScore and SavedPlayedPuzzles.
     */
    private SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("WordGameActivity", Context.MODE_PRIVATE);
    }

    /**
     * Reads the whole raw puzzle resource, one entry per line, so list index i is the puzzle index
     * that PlayedPuzzleState is asked about.
     */
    private List<String> puzzleLines() throws Exception {
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
            RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.merged_anagrams_aug_25)));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            lines.add(line);
        }
        return lines;
    }

    private WordDataCollection puzzle() {
        return panel.mWordDataCollection;
    }

    /**
     * Joins the letters in panel.dudes array order, so a shuffle changes the result while the set
     * of letters stays the same.
     */
    private String letters() {
        StringBuilder letters = new StringBuilder();
        for (ClickableLetter dude : panel.dudes) {
            letters.append(dude.getLetter());
        }
        return letters.toString();
    }

    /**
     * Sorting the characters lets two strings be compared as anagrams, for example "tea" and "eat"
     * both become "aet".
     */
    private static String sorted(String word) {
        char[] letters = word.toCharArray();
        Arrays.sort(letters);
        return new String(letters);
    }

    /**
     * Tries ordered triples of three different positions of the master word (positions 0 to 5) and
     * returns the first spelling that is not among the puzzle's words; the same letter may still
     * appear twice if the master word repeats it.
     */
    private String threeLettersNotInPuzzle() {
        String master = puzzle().getMasterWord();
        for (int a = 0; a < 6; a++) {
            for (int b = 0; b < 6; b++) {
                for (int c = 0; c < 6; c++) {
                    String word = "" + master.charAt(a) + master.charAt(b) + master.charAt(c);
                    if (a != b && b != c && a != c && !puzzle().getAnagrams().contains(word)) {
                        return word;
                    }
                }
            }
        }
        // Reached only if every one of the 6 × 5 × 4 = 120 arrangements is a puzzle word, which
        // fails the calling test.
        throw new AssertionError("every arrangement is a word");
    }

    /**
     * Masks the window flags so only the keep-screen-on bit decides the result.
     */
    private boolean keepsScreenOn() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /**
     * The timer label is private to the panel, so it is read by reflection.
     */
    private String timer() {
        return text((Label) get(panel, "mTimerPanel"));
    }

    /**
     * The word must be a key of mWordSignHash, which holds one sign per puzzle word.
     */
    private boolean found(String word) {
        return get(panel.mWordSignHash.get(word), "mFound");
    }

    private boolean revealedNotFound(String word) {
        return get(panel.mWordSignHash.get(word), "mRevealedNotFound");
    }

    /**
     * Compares the bitmap by identity, so the completed, times-up and round-ended static bitmaps
     * tell the three endings apart.
     */
    private boolean gameOverShows(Object bitmap) {
        return panel.mGameOverPanel.isVisible() && get(panel.mGameOverPanel, "mBitmap") == bitmap;
    }

    @Test
    public void startShowsTheScoreboardAndTheSplash() {
        // Stored before the activity starts so it is read while the activity is created.
        preferences().edit().putInt("wordsHighScore", 42).commit();
        startActivity();

        assertEquals(ApplicationPanel.getGameWidth(), activity.mGameview.getWidth());
        assertEquals(new PressedForWordsTheme().getBackgroundColor(),
            ((ColorDrawable) activity.mMasterLayout.getBackground()).getColor());
        assertEquals("0", text(panel.mScoreLabel));
        assertEquals("0:00", timer());
        assertEquals("42", text(panel.mHighScoreLabel));
        assertTrue(panel.mSplashButton.isVisible());
        assertFalse(panel.mSettingsButton.isVisible());
        AdView banner = get(activity, "mAdView");
        assertNotNull(banner.getParent());
        assertEquals(0, banner.getHeight());
        // top margin, game, banner row, bottom margin
        assertEquals(4, activity.mMasterLayout.getChildCount());
        // The top margin must come first for the stacking order the count above describes.
        assertSame(activity.mTopMargin, activity.mMasterLayout.getChildAt(0));
    }

    @Test
    public void tappingTheSplashStartsARoundWithAPuzzleFromTheFile() throws Exception {
        startActivity();
        startRound();

        assertFalse(panel.mSplashButton.isVisible());
        assertTrue(panel.mSettingsButton.isVisible());
        PlayedPuzzleState state = get(panel, "mPlayedPuzzlesState");
        List<String> lines = puzzleLines();
        List<String> playedLines = new ArrayList<String>();
        // Exactly one puzzle index should be marked after the first round, and its file line must
        // be the master word followed by the anagrams, space separated, in getAnagrams order.
        for (int i = 0; i < lines.size(); i++) {
            if (state.hasPuzzleBeenPlayed(i)) {
                playedLines.add(lines.get(i));
            }
        }
        assertEquals(1, playedLines.size());
        assertEquals(playedLines.get(0), puzzle().getMasterWord() + " " + String.join(" ", puzzle().getAnagrams()));
        assertEquals(sorted(puzzle().getMasterWord()), sorted(letters()));
        assertEquals(BLANK_SQUARES, squares());
        assertEquals(new HashSet<String>(puzzle().getAnagrams()), panel.mWordSignHash.keySet());
        for (String word : puzzle().getAnagrams()) {
            assertFalse(found(word) || revealedNotFound(word));
        }
        // A round starts at 2:30; one simulated second later the label shows 2:29.
        assertEquals("2:30", timer());
        pass(1000);
        assertEquals("2:29", timer());
        for (String button : new String[] { "mShuffleButton", "mEnterButton", "mClearLetterButton" }) {
            assertTrue(button, ((WordGameButton) get(panel, button)).isVisible());
        }
    }

    @Test
    public void tappingLettersSpellsIntoTheSquares() {
        startActivity();
        startRound();
        // dudes[2] is tapped twice; the second tap hits a disabled letter and adds nothing,
        // leaving two letters and four blanks.
        ClickableLetter first = panel.dudes[2];
        ClickableLetter second = panel.dudes[0];

        tap(panel.mClickableLetterPanel, first);
        tap(panel.mClickableLetterPanel, second);
        tap(panel.mClickableLetterPanel, first);

        assertEquals("" + first.getLetter() + second.getLetter() + "    ", squares());
        assertFalse(first.isEnabled() || second.isEnabled());
        assertTrue(panel.dudes[1].isEnabled());
        assertTrue(played(R.raw.click_new_wav2020_025trailing));
        assertTrue(((WordGameButton) get(panel, "mClearLetterButton")).isEnabled());
        assertFalse(((WordGameButton) get(panel, "mShuffleButton")).isEnabled());

        // Doubles the square size and draws on a shadow canvas; the first recorded rectangle must
        // span 0 to size in both directions.
        WordSquare2021 square = panel.mWordSquares[0];
        int size = 2 * square.getWidth();
        square.setSquareSize(size);
        Canvas canvas = new Canvas();
        square.onDraw(canvas);
        assertEquals(new RectF(0, 0, size, size), shadowOf(canvas).getDrawnRect(0).rect);
    }

    @Test
    public void undoTakesBackTheLastLetter() {
        startActivity();
        startRound();
        tap(panel.mClickableLetterPanel, panel.dudes[4]);
        tap(panel.mClickableLetterPanel, panel.dudes[1]);

        // Undo removes the most recent letter, dudes[1], and re-enables it while dudes[4] stays
        // placed; clearing the last letter disables undo and enables shuffle again.
        tapButton("mClearLetterButton");
        assertEquals(panel.dudes[4].getLetter() + "     ", squares());
        assertTrue(panel.dudes[1].isEnabled());
        assertFalse(panel.dudes[4].isEnabled());
        assertTrue(((WordGameButton) get(panel, "mClearLetterButton")).isEnabled());

        tapButton("mClearLetterButton");
        assertEquals(BLANK_SQUARES, squares());
        assertTrue(panel.dudes[4].isEnabled());
        assertFalse(((WordGameButton) get(panel, "mClearLetterButton")).isEnabled());
        assertTrue(((WordGameButton) get(panel, "mShuffleButton")).isEnabled());
    }

    @Test
    public void shuffleReordersTheLettersOnlyWithNoLetterPlaced() {
        startActivity();
        startRound();
        String before = letters();
        // A shuffle may reproduce the same order by chance, so it is tapped up to 20 times until
        // the order changes; the sorted comparison then shows it is only a reordering.
        for (int i = 0; i < 20 && letters().equals(before); i++) {
            tapButton("mShuffleButton");
        }
        assertNotEquals(before, letters());
        assertEquals(sorted(before), sorted(letters()));
        assertTrue(played(R.raw.shuffle_2021_b));

        // With a letter already placed, shuffle must leave the order untouched.
        tap(panel.mClickableLetterPanel, panel.dudes[0]);
        String placed = letters();
        tapButton("mShuffleButton");
        assertEquals(placed, letters());
    }

    @Test
    public void enterScoresAWordOnceAndRejectsOthers() {
        startActivity();
        startRound();
        List<String> words = puzzle().getAnagrams();
        String word = words.get(0);

        enterWord(word);
        // For example a four-letter word entered at once scores 2 + 15 = 17.
        int score = SCORE_BY_LENGTH[word.length()] + FULL_TIME_BONUS;
        assertEquals(String.valueOf(score), text(panel.mScoreLabel));
        assertTrue(found(word));
        assertTrue(played(R.raw.classic_valid_wav));
        assertEquals(BLANK_SQUARES, squares());

        // 25 simulated seconds later the second word earns its length score plus 12.
        pass(25000);
        String second = words.get(1);
        enterWord(second);
        score += SCORE_BY_LENGTH[second.length()] + 12;
        assertEquals(String.valueOf(score), text(panel.mScoreLabel));

        // Re-entering a found word plays the found sound and leaves the score as it was.
        enterWord(word);
        assertTrue(played(R.raw.found));
        String master = puzzle().getMasterWord();
        String notInPuzzle = threeLettersNotInPuzzle();
        // Checked first so that the next entry is shown to be what plays the invalid sound.
        assertFalse(played(R.raw.invalid));
        enterWord(notInPuzzle);
        assertTrue(played(R.raw.invalid));

        // An empty entry shows a toast; a two-letter entry shows no second toast, scores nothing,
        // clears the squares and re-enables every letter.
        tapButton("mEnterButton");
        assertEquals("No word entered", ShadowToast.getTextOfLatestToast());
        enterWord(master.substring(0, 2));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(String.valueOf(score), text(panel.mScoreLabel));
        assertEquals(BLANK_SQUARES, squares());
        for (ClickableLetter dude : panel.dudes) {
            assertTrue(dude.isEnabled());
        }
    }

    @Test
    public void findingTheLastWordCompletesThePuzzle() {
        startActivity();
        startRound();
        // Completing every word is expected to add 50 on top of each word's length score and full
        // bonus.
        int score = 50;
        for (String word : puzzle().getAnagrams()) {
            enterWord(word);
            score += SCORE_BY_LENGTH[word.length()] + FULL_TIME_BONUS;
        }

        assertEquals(String.valueOf(score), text(panel.mScoreLabel));
        assertTrue(played(R.raw.puzzle_complete));
        assertTrue(gameOverShows(GameOverPanel.gPuzzleCompleteBitmap));
        assertFalse(panel.roundActive);
        // Running out the clock after completion must not replace the completion bitmap with the
        // times-up one.
        pass(WordGamePanel.ROUND_TIME);
        assertTrue(gameOverShows(GameOverPanel.gPuzzleCompleteBitmap));
    }

    @Test
    public void timesUpEndsTheRoundAndRevealsTheWords() {
        startActivity();
        startRound();
        String word = puzzle().getAnagrams().get(0);
        enterWord(word);
        assertTrue(keepsScreenOn());

        pass(WordGamePanel.ROUND_TIME);

        assertEquals("0:00", timer());
        assertTrue(gameOverShows(GameOverPanel.gTimesUpBitmap));
        assertFalse(panel.roundActive);
        assertFalse(keepsScreenOn());
        // Only the entered word counts as found; every other word is revealed as not found, and
        // both the letters and the squares spell the master word.
        for (String other : puzzle().getAnagrams()) {
            assertEquals(other.equals(word), found(other));
            assertEquals(!other.equals(word), revealedNotFound(other));
        }
        assertEquals(puzzle().getMasterWord(), letters());
        assertEquals(puzzle().getMasterWord(), squares());
        // The high score label and the stored preference both take this single round's score.
        int score = SCORE_BY_LENGTH[word.length()] + FULL_TIME_BONUS;
        assertEquals(String.valueOf(score), text(panel.mHighScoreLabel));
        assertEquals(score, preferences().getInt("wordsHighScore", 0));
    }

    @Test
    public void continueLeadsToANewRoundThroughTheInterstitialFromTheSecondRound() {
        startActivity();
        startRound();
        Set<String> masters = new HashSet<String>();
        masters.add(puzzle().getMasterWord());

        // The continue button stays hidden at time up and shows within the next 1500 ms; after
        // continue in the first round, new game shows within 600 ms.
        pass(WordGamePanel.ROUND_TIME);
        assertFalse(panel.mContinueButton.isVisible());
        pass(1500);
        assertTrue(panel.mContinueButton.isVisible());
        tap(buttonPanel(), panel.mContinueButton);
        assertFalse(panel.mNewGameButton.isVisible());
        pass(600);
        assertTrue(panel.mNewGameButton.isVisible());
        tap(buttonPanel(), panel.mNewGameButton);
        assertTrue(panel.roundActive);
        // Set.add returns false for a duplicate, so true means the new round picked a different
        // master word.
        assertTrue(masters.add(puzzle().getMasterWord()));

        // The extra 2000 ms covers the delay before continue appears.
        pass(WordGamePanel.ROUND_TIME + 2000);
        tap(buttonPanel(), panel.mContinueButton);
        // no interstitial loads, so doneWithInterstitial shows the button at once
        assertTrue(panel.mNewGameButton.isVisible());
        tap(buttonPanel(), panel.mNewGameButton);
        assertTrue(panel.roundActive);
        assertTrue(masters.add(puzzle().getMasterWord()));
    }

    @Test
    public void anInterstitialThatFailsToLoadOrToShowStillReleasesTheGame() throws Exception {
        startActivity();
        startRound();
        pass(WordGamePanel.ROUND_TIME + 2000);
        // Calls the load-failure callback directly; the game must hide continue and offer new
        // game.
        activity.failedToLoadMDotMInterstitial();
        idle();
        assertFalse(panel.mContinueButton.isVisible());
        assertTrue(panel.mNewGameButton.isVisible());
        tap(buttonPanel(), panel.mNewGameButton);

        // an ad that loaded, as onAdLoaded keeps it, and then cannot show
        Field loaded = WordGameActivity.class.getDeclaredField("mInterstitial");
        loaded.setAccessible(true);
        // Fake ad that keeps the callback it is given and reports a show failure as soon as show
        // is called.
        loaded.set(activity, new InterstitialAd() {
            private FullScreenContentCallback mCallback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                mCallback = callback;
            }

            @Override
            public void show(Activity shower) {
                mCallback.onAdFailedToShowFullScreenContent(new AdError("cannot show"));
            }
        });
        // setInterstitialCallbacks is private, so it is invoked by reflection to hand the fake the
        // activity's callback, as a real load would.
        Method hookUp = WordGameActivity.class.getDeclaredMethod("setInterstitialCallbacks");
        hookUp.setAccessible(true);
        hookUp.invoke(activity);
        // Even when the ad fails to show, tapping continue must still reveal new game.
        pass(WordGamePanel.ROUND_TIME + 2000);
        tap(buttonPanel(), panel.mContinueButton);
        assertTrue(panel.mNewGameButton.isVisible());
    }

    @Test
    public void settingsMenuEndsTheRound() {
        startActivity();
        startRound();

        tap(panel.mSettingsButton);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only dismisses the menu; the round keeps running.
        menu.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(menu.isShowing());
        assertTrue(panel.roundActive);

        tap(panel.mSettingsButton);
        menu = ShadowAlertDialog.getLatestAlertDialog();
        // The first menu item ends the round: the round-ended bitmap shows and the enter button is
        // hidden.
        assertEquals("End Round", shadowOf(menu).getItems()[0]);
        shadowOf(menu).clickOnItem(0);
        idle();
        assertTrue(gameOverShows(GameOverPanel.gRoundEndedBitmap));
        assertFalse(panel.roundActive);
        assertFalse(((WordGameButton) get(panel, "mEnterButton")).isVisible());
    }

    @Test
    public void highScoreAndPlayedPuzzlesOutliveTheActivity() throws Exception {
        int count = puzzleLines().size();
        // Marks every puzzle played except index 7 and stores the serialized state before
        // starting, so index 7 is the only puzzle left to pick.
        PlayedPuzzleState allButOne = new PlayedPuzzleState(count);
        for (int i = 0; i < count; i++) {
            if (i != 7) {
                allButOne.setPuzzlePlayed(i);
            }
        }
        preferences().edit().putString("SavedPlayedPuzzles", ApplicationPanel.serialize(allButOne)).commit();
        startActivity();
        startRound();
        // The first space-separated token of a file line is its master word.
        assertEquals(puzzleLines().get(7).split(" ")[0], puzzle().getMasterWord());
        enterWord(puzzle().getAnagrams().get(0));
        pass(WordGamePanel.ROUND_TIME);
        String highScore = text(panel.mHighScoreLabel);
        // The activity is torn down and created again to show what survives in preferences.
        controller.pause().stop().destroy();

        startActivity();
        assertEquals(highScore, text(panel.mHighScoreLabel));
        PlayedPuzzleState state = get(panel, "mPlayedPuzzlesState");
        for (int i = 0; i < count; i++) {
            // After the last unplayed puzzle is used, the new activity reports no puzzle as
            // played.
            assertFalse(state.hasPuzzleBeenPlayed(i));
        }
    }

    @Test
    public void lifecycleReachesTheBannerAndKeepsTheScreenOnDuringARoundOnly() {
        startActivity();
        AdView banner = get(activity, "mAdView");
        // The banner's mState string follows the activity lifecycle: resumed, paused, resumed,
        // then destroyed.
        assertEquals("resumed", get(banner, "mState"));
        assertFalse(keepsScreenOn());
        startRound();
        assertTrue(keepsScreenOn());

        controller.pause();
        assertEquals("paused", get(banner, "mState"));
        controller.resume();
        assertEquals("resumed", get(banner, "mState"));
        // Time running out ends the round, which clears keep-screen-on while the activity is still
        // resumed.
        pass(WordGamePanel.ROUND_TIME);
        assertFalse(keepsScreenOn());
        controller.pause().stop().destroy();
        assertEquals("destroyed", get(banner, "mState"));
    }
}
