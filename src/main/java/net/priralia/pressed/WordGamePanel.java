/*
 * Supplies the settings for the six-letter word game as overrides of AbstractWordGamePanel. These
 * are the drawable and sound resource ids chosen by resolution code, the theme, the round length,
 * scoring by word length, the time bonus and the anagram list. Most methods return a constant.
 * getBackgroundSVGResource, getSettingsButtonSVGResource and getBitmap branch on mResolution,
 * while getScoreForWord and calculateTimeScore compute values.
 */
package net.priralia.pressed;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import net.priralia.android.ui.ResolutionProfile;

/**
 * A class to contain the various settings for a game, and to be able to handle
 * the testing and evaluation for a game. Many games will use the same
 * application panel, but need a different subclass for the game-by-game panel.
 * 
 *
 */
@SuppressWarnings({
    "PMD.GodClass",
    "PMD.CommentRequired",
    "PMD.AtLeastOneConstructor",
    "PMD.CommentDefaultAccessModifier",
    "PMD.LawOfDemeter",
})
public class WordGamePanel extends AbstractWordGamePanel {
    // Public Constants:
    public static final long ROUND_TIME              = 150000L;

    // Private Constants:
    private static final String ENABLE_DICTIONARY_KEY = "enableDictionary";
    // The anagram word list resource, returned by getAnagramTextFileId.
    private static final int ANAGRAM_TEXT_FILE_ID = R.raw.merged_anagrams_aug_25;
    private static final int SHORT_TEXT_FILE_ID = R.raw.short_anagrams;

    public WordGamePanel(View view, ResolutionProfile resolutionType,
                         SharedPreferences saveState) {
        super(view, resolutionType, saveState);
    }

    @Override
    protected boolean shouldDetermineHighContrast(){
        return true;
    }

    @Override
    protected int getBackgroundSVGResource() {
        // Resolution code 1 uses the mdpi background; every other code uses the default one.
        if (mResolution == 1) {
            return R.drawable.background_mdpi_svg;
        }
        return R.drawable.background_svg;
    }

    @Override
    protected int getSettingsButtonSVGResource() {
        final int svg;
        // Codes 13, 1 and 2 get the single-gear asset; every other code gets the gears asset.
        if (mResolution == 13 || mResolution == 1 || mResolution == 2) {
            svg = R.drawable.settings_single_gear_30_svg;
        } else {
            svg = R.drawable.settings_gears_48_svg;
        }
        return svg;
    }

    @Override
    public boolean supportsAmazonFire600() { return true; }

    protected boolean hasAmazonFire600Assets() { return true; }

    @Override
    protected boolean hasHTCOneAssets() { return true; }

    @Override
    public Bitmap getBitmap(int id) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        final Bitmap bitmap;

        // Code 0 loads through the hdpi asset loader and code 4 through the HTC One loader. Every
        // other code falls back to the base class.
        switch (mResolution) {
            case 0:
                bitmap = getHdpiAssetBitmap(id, opt);
                break;
            case 4:
                bitmap = getHTCONEBitmap(id, opt);
                break;
            default:
                bitmap = super.getBitmap(id);
        }

        return bitmap;
    }

    @Override
    protected boolean hasNexus10Assets() { return true; }

    @Override
    public boolean supportsQuadHd() {
        return true;
    }

    @Override
    public void setTheme() {
        gTheme = new PressedForWordsTheme();
    }

    @Override
    public String getGameName() {
        return "words";
    }

    @Override
    protected int getPuzzleCompleteSoundResource() { return R.raw.puzzle_complete; }

    @Override
    protected int getClickSoundResource() { return R.raw.click_new_wav2020_025trailing; }

    @Override
    protected int getInvalidSoundResource() { return R.raw.invalid; }

    @Override
    protected int getClearButtonSVGResource() { return R.drawable.undo_button_svg; }

    @Override
    protected int getNewGameButtonSVGResource() { return R.drawable.new_game_button_svg; }

    @Override
    protected int getLetterboxSVGResource() { return R.drawable.letterbox_svg; }


    @Override
    public int getNumLetters() {
        // Each puzzle has six letters, which is why a six-letter word is scored as a separate case
        // in getScoreForWord.
        return 6;
    }

    @Override
    protected long getRoundTime() {
        return ROUND_TIME;
    }

    @Override
    protected int getScoreForWord(String validWord) {
        int score = 0;
        int numLetters = validWord.length();
        char[] letters = validWord.toCharArray();

        for (int i = 0; i < letters.length; i++) {
            char c = letters[i];
            getPointsForChar(c);
        }

        // The score depends only on word length: 3 letters give 1, 4 give 2, 5 give 4, and 6 give
        // 31. For example, "planet" scores 31. Any other length scores 0.
        switch (numLetters) {
        case 3:
            score = 1;
            break;
        case 4:
            score = 2;
            break;
        case 5:
            score = 4;
            break;
        case 6:
            score = 31;
            break;
        }

        return score;
    }

    @Override
    protected int getPuzzleCompleteSVGResource() {
        return R.drawable.puzzle_complete_svg;
    }

    @Override
    protected int getContinueButtonSVGResource() { return R.drawable.continue_button_svg; }

    @Override
    protected int getEnterButtonSVGResource() { return R.drawable.enter_button_svg; }

    @Override
    protected int getRoundEndedSVGResource() {
        return R.drawable.round_ended_svg;
    }

    @Override
    protected int getTimesUpSVGResource() {
        return R.drawable.times_up_svg;
    }

    @Override
    protected void calculateTimeScore(long timeLeft) {
        // Awards one point per full 10 seconds remaining, truncated by integer division. For
        // example, 45,500 ms left gives 4, and anything under 10,000 ms gives 0.
        mTimeScore = (int) (timeLeft / 10000L);
    }

    @Override
    protected int getWordsignSVGResource() {
        return R.drawable.wordsign_svg;
    }

    @Override
    protected int getSplashSVGResource() {
        return R.drawable.splash_transparent_svg;
    }

    @Override
    protected int getShuffleButtonSVGResource() {
        return R.drawable.shuffle_button_svg;
    }

    @Override
    protected int getShuffleSoundResource() { return R.raw.shuffle_2021_b; }

    @Override
    protected int getFoundSoundResource() { return R.raw.found; }

    @Override
    protected int getValidSoundResource() { return R.raw.classic_valid_wav; }

    // A word using all the letters plays the same sound as any other valid word.
    @Override
    protected int getAllLettersSoundResource() { return R.raw.classic_valid_wav; }

    @Override
    protected int getGameOverSoundResource() { return R.raw.game_over; }

    @Override
    protected int getAnagramTextFileId() { return ANAGRAM_TEXT_FILE_ID; }
}
