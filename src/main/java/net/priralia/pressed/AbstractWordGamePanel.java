/*
 * Runs a timed anagram round. The constructor loads typefaces, bitmaps and sounds through the
 * abstract resource hooks, builds the scoreboard, word-sign, letterbox, clickable-letter and
 * button panels, and counts the lines of the anagram resource. newGame picks an unplayed line
 * index, reads that line into a WordDataCollection, lays out the word signs and shuffles the
 * letters onto the clickable letters. Each click pushes a letter onto mDudeStack and fills the
 * next word square, with dudesClicked as the fill index; enter validates, scores and resets. A
 * round ends through the timer, through puzzle completion or through handleEndRoundClicked, each
 * of which leads to endRound, which saves a new high score, reveals every sign and later shows the
 * continue or new-game button.
 */
package net.priralia.pressed;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Random;
import java.util.Stack;

import net.priralia.anagrams.WordDataCollection;
import net.priralia.android.ui.ActionEvent;
import net.priralia.android.ui.ActionListener;
import net.priralia.android.ui.ApplicationPanel;
import net.priralia.android.ui.Button;
import net.priralia.android.ui.Component;
import net.priralia.android.ui.ImagePanel;
import net.priralia.android.ui.Label;
import net.priralia.android.ui.ResolutionProfile;
import net.priralia.android.ui.SoundManager;
import net.priralia.android.ui.TimerListener;
import net.priralia.android.ui.TimerPanel;
import net.priralia.android.ui.TransparentImageButton;

/**
 * Subclasses supply every resource id, the letter count, the round time and the word scoring; this
 * class also receives timer ticks as a TimerListener and load callbacks as a SoundPool listener.
 */
public abstract class AbstractWordGamePanel extends ApplicationPanel implements TimerListener, SoundPool.OnLoadCompleteListener
{
	/**
	 * Preferences key for the serialized PlayedPuzzleState. Its size must match the number of
	 * lines in the anagram file (see initializePuzzlesPlayedArray).
	 */
	private static final String SAVED_PLAYED_PUZZLES_KEY = "SavedPlayedPuzzles";

	//================================
	// ABSTRACT METHODS
	//================================
	
	// device specific values for this game
	
	protected abstract int getSplashSVGResource();
	
	/**
	 * The click resource is registered under eight keys (click and click1 to click7), so
	 * letterClicked can play a key chosen by how many letters are placed.
	 */
	protected abstract int getClickSoundResource();
	protected abstract int getInvalidSoundResource();
	protected abstract int getValidSoundResource();
	protected abstract int getFoundSoundResource();
	protected abstract int getPuzzleCompleteSoundResource();
	protected abstract int getGameOverSoundResource();
	protected abstract int getShuffleSoundResource();
	protected abstract int getAllLettersSoundResource();
	
	protected abstract int getPuzzleCompleteSVGResource();
	protected abstract int getTimesUpSVGResource();
	/**
	 * Sizes both mWordSquares and dudes; dudesShowWord and shuffleClickableLetters index the
	 * puzzle's letters up to this count.
	 */
	public    abstract int getNumLetters();
	
	// buttons
	protected abstract int getEnterButtonSVGResource();
	protected abstract int getNewGameButtonSVGResource();
	protected abstract int getContinueButtonSVGResource();
	protected abstract int getSettingsButtonSVGResource();
	
	protected abstract int getRoundEndedSVGResource();
	
	protected abstract int getWordsignSVGResource();
	/**
	 * Called with the remaining time on every tick and with the full round time when newGame
	 * starts; handleEnterClicked adds mTimeScore to each valid word's score.
	 */
	protected abstract void calculateTimeScore(long timeRemaining);
	/**
	 * Raw text resource read line by line; the zero-based line number is the puzzle index used by
	 * getRandomIndex and getWordDataCollectionAt, and the line count sizes the played-puzzle
	 * state.
	 */
	protected abstract int getAnagramTextFileId();
	
	protected abstract int getClearButtonSVGResource();
	protected abstract int getShuffleButtonSVGResource();
	
	protected abstract int getBackgroundSVGResource();
	
	/**
	 * Passed both to mTimerPanel.restart and to calculateTimeScore at the start of each round, so
	 * both receive the same starting value.
	 */
	protected abstract long getRoundTime();
	protected abstract int getLetterboxSVGResource();
	
	// game specific methods
	protected abstract int getScoreForWord(String word);
	
	/**
	 * Checked first in the constructor, because addComponents reads
	 * gDoesDeviceRequireHighContrastFonts when it picks label colours and the word-sign not-found
	 * image.
	 */
	protected abstract boolean shouldDetermineHighContrast();
	/**
	 * Called from the constructor right before gTheme.setTypeface and addComponents, so it must
	 * leave the static gTheme non-null.
	 */
	public abstract void setTheme();
	
	//==============================================================
	// Class data and constants
	//==============================================================
	
	private static final int[] TOP_MARGIN_HEIGHT = { 6 };

	/**
	 * Each table below is a layout value handed to getValue, either directly or through a getter;
	 * the protected getters let subclasses swap in their own tables.
	 */
	private static final int[] SPLASH_X = { 0, 0, 0, 0, 0,  };
	private static final int[] SPLASH_Y = { 100, -100, -100, -100, 240, -100, -100, -100, 0 };
	
	private static final int[] WORD_SIGN_PANEL_Y = { 110, 62, -100, -100, -100, -100, -100, -100, 270 };
	
	private static final int[] WORD_SIGN_Y = { 0 };

	
	private static final int[] WORD_SIGN_PANEL_HEIGHT 		= { 235 };
	
	private static final int[] WORD_SIGN_X = { 5 };
	private static final int[] WORD_SIGN_WIDTH 				= { 130 };
			
	private static final int[] PREFERRED_HALF_SPACE_BETWEEN_ELEMENTS = { 11 };
	
	
	// layout of score box
	private static final int[] SCORE_LABEL_Y = {36, 22, -100, -100, -100, -100, -100, -100, 119 };
	private static final int[] SCORE_LABEL_X = {15, 6, -100, -100, -100, -100, -100, -100, 575 };
	private static final int[] SCORE_WIDTH = {102, -100, -100, -100, -100, -100, -100, -100, 165};
	private static final int[] SCORE_HEIGHT = {56, -100, -100, -100, -100, -100, -100, -100};
	private static final int[] SCORE_LABEL_FONT_SIZE = {65, -100, -100, -100, -100, -100, -100, -100, 118 };

	/**
	 * The high-score tables reference the same array objects as the score-label tables, so
	 * changing an entry in one moves or resizes both labels.
	 */
	private static final int[] HIGH_SCORE_Y = SCORE_LABEL_Y;
	private static final int[] HIGH_SCORE_X = { 358, 210, -100, -100, -100, -100, -100, -100, 1192, -100, -100, -100, -100, -100, -100, -100, -100, -100 };
	
	private static final int[] HIGH_SCORE_WIDTH = SCORE_WIDTH;
	private static final int[] HIGH_SCORE_HEIGHT = SCORE_HEIGHT;
	private static final int[] HIGH_SCORE_FONT_SIZE = SCORE_LABEL_FONT_SIZE;
	
	private static final int[] TIMER_PANEL_HEIGHT = { 100, 100 };
	private static final int[] TIMER_PANEL_WIDTH = { 200, 200, };
	private static final int[] TIMER_PANEL_Y = { 17, 10, -100, -100, -100, -100, -100, -100, 82 };
	private static final int[] TIMER_PANEL_X = { 177, 97, -100, -100, -100, -100, -100, -100, 833 };
	private static final int[] TIMER_FONT_SIZE = { 85, 60, -100, -100, -100, -100, -100, -100, 165 };
	
	/**
	 * Protected and returned by the overridable getSettingsXValues, so subclasses can move the
	 * settings icon sideways.
	 */
	protected static final int[] SETTINGS_ICON_X = { 424, 288, 205, 630  };
	private static final int[] SETTINGS_Y = { 622, 23, 183, 935, 1490, 1935, 2100 };

	
	private static final int[]  GAME_OVER_X 					= { 0 };
	private static final int[] SHUFFLE_BUTTON_X = { 6, 5, -100, 9, 12, 18, 20 };
	
	
	private static final int[] ENTER_BUTTON_X = { 133, 90, -100, 199, 298, 398, 441, -100, 799 };

	
	private static final int[] CLEAR_LTR_X_WIDE = {353, 240, -100, 528, 794, 1057, 1172 };
	
	private static final int[] WORD_SQUARE_Y = { 364, 228, -100, -100, -100, -100, -100, -100, 683 };
	/**
	 * addWordSquares multiplies this value by the activity's getWordSquareSizeFactor before
	 * building the squares.
	 */
	protected static final int[] WORD_SQUARE_SIZE				= {50, -100, -100, -100, -100, -100, -100, -100, 125};
	
	protected static final int[] CLICKABLE_PANEL_Y = {440, 275 };
	private static final int[] DUDES_Y = { 0 };
	private static final int[] BUTTON_PANEL_Y = { 535, 340, 264, -100, 1225, -100, -100, -100, 839 };
	private static final int[] BUTTON_Y = {0};
	private static final int[] NEW_CLASSIC_BUTTON_X = { 20, -100, -100, -100, -100, -100, -100, -100, 912 };
	
    /**
     * Passed as the inch width argument when the settings icon is rendered; addComponents converts
     * the resulting pixel width back into inches through densityDpi, but only to log it.
     */
    private final float MAX_SETTINGS_BUTTON_WIDTH_INCHES = 0.354f;
	
	
	//==============================================================
	// Instance State Vars
	//==============================================================

	private int mWordSignBottomY = 0;
	
	/**
	 * One square per letter, allocated in the constructor and filled by addWordSquares;
	 * dudesClicked is always the index of the next empty square.
	 */
	protected WordSquare2021[] mWordSquares;
	/**
	 * Same length as mWordSquares; a letter is disabled once clicked and re-enabled by
	 * handleClearLetter or resetDudes.
	 */
	protected ClickableLetter[] dudes;
	
	/**
	 * Decides which button closes a round: when true, setNewGameButtonVisibleAfterDelay shows the
	 * continue button and handleNewGameClickedNew starts a game without asking about an
	 * interstitial.
	 */
	private boolean mHasContinueButton = true;

	/**
	 * Keys for the SoundManager, all registered in the constructor; playSound takes these keys.
	 */
	protected String SOUND_CLICK = "click";

	protected String SOUND_CLICK1 = "click1";
	protected String SOUND_CLICK2 = "click2";
	protected String SOUND_CLICK3 = "click3";
	protected String SOUND_CLICK4 = "click4";
	protected String SOUND_CLICK5 = "click5";
	protected String SOUND_CLICK6 = "click6";
	protected String SOUND_CLICK7 = "click7";
	
	private final String SOUND_VALID = "valid";
	private final String SOUND_FOUND = "found";
	private final String SOUND_PUZZLE_COMPLETE = "puzzleComplete";
	private final String SOUND_GAME_OVER = "gameOver";
	private final String SOUND_INVALID = "invalid";
	private final String SOUND_SHUFFLE = "shuffle";
	
	private final String SOUND_SIX_LETTER = "six letter";
	
	/**
	 * Running score for the current round; reset by newGame and again at the end of endRound,
	 * after the high-score comparison.
	 */
	private int mScore = 0;
	protected int mTimeScore = 0;
	/**
	 * Loaded from preferences in the constructor and raised by endRound whenever a round's score
	 * beats it.
	 */
	private int mHighScore;
	/**
	 * Once set, the too-short-word toast is never shown again for the lifetime of this panel.
	 */
	private boolean mInvalidToastShown = false;
	
	/**
	 * Counted by countAnagrams starting from the field default of zero; it bounds the random start
	 * index and sizes PlayedPuzzleState.
	 */
	private int mAnagramCount;
	
	private Hashtable<String, PuzzleData> mPuzzleDataHash;
	
	/**
	 * Clicked letters in click order, so pop returns the most recent one; recreated by resetDudes
	 * and newGame.
	 */
	private Stack<LetterComponent> mDudeStack = null;

	/**
	 * Set true at the end of newGame and false in endRound; handleNewGameButton ignores presses
	 * while it is true.
	 */
	protected boolean roundActive = false;
	protected Label mScoreLabel; 
	protected Label mHighScoreLabel;
	
	/**
	 * Incremented by each endRound that gets past its early returns; the new-game and continue
	 * handlers pass it to the activity's interstitial check.
	 */
	private int mRoundsPlayed = 0;
	
	/**
	 * Null until the first newGame; endRound, dudesShowWord and shuffleClickableLetters test it
	 * before use.
	 */
	protected WordDataCollection mWordDataCollection;
	
	//================================
	// COMPONENT STATE VARS
	//================================


	protected GameOverPanel mGameOverPanel;
	
	private TimerPanel mTimerPanel;

	protected Button mSettingsButton;
	protected Component mWordSignPanel;
	protected Component mClickableLetterPanel;
	
	
	protected Button mNewGameButton;
	protected Button mContinueButton;
	private ImagePanel mScoreboardPanel;
	private Component mLetterboxPanel;
	private Component mButtonPanel;

	private WordGameButton mShuffleButton;
	private WordGameButton mEnterButton;
	private WordGameUndoButton mClearLetterButton;
	protected Button mSplashButton;
	protected Button mSwipedPromoButton;
	
	/**
	 * Static, so it is shared by every panel instance; the subclass's setTheme sets it, and
	 * squares, letters and signs receive it at construction.
	 */
	protected static WordGameTheme gTheme;
	
	// Set up hastable for stored word signs. 
	protected Hashtable<String, WordSign> mWordSignHash;


	/**
	 * Count of letters placed in the current attempt, kept in step with the size of mDudeStack and
	 * with the filled squares.
	 */
	protected int dudesClicked = 0;
	/**
	 * Cleared by the new-game and continue listeners; when true, newGame hides the clickable
	 * letters and leaves the enter, shuffle and clear buttons hidden.
	 */
	private boolean mSwipeMode = false;
	/**
	 * Marks which line indices have been played; restored from preferences and saved again each
	 * time a puzzle is chosen.
	 */
	private PlayedPuzzleState mPlayedPuzzlesState = null;
	private final boolean mTrackPuzzleData = false;
	/**
	 * Milliseconds between endRound and the continue or new-game button appearing.
	 */
	protected long mNewGameButtonDelay = 1500;
	/**
	 * True puts the new-game and continue buttons at ENTER_BUTTON_X and BUTTON_Y; false puts them
	 * at the classic x and the button-line y.
	 */
	protected boolean mNewGameButtonCenter = true;
	
	private Bitmap mScoreboardImage;
	/**
	 * Shown on the splash button and recycled when that button is first pressed.
	 */
	private final Bitmap gSplashImage;
		
	//================================
	// CONSTRUCTOR
	//================================
    private final Typeface digitalTypeface;
    /**
     * Passed as the fallback to createTypefaceFromAssets and later compared by identity, so it
     * must stay a single shared instance.
     */
    private static final Typeface BACKUP_TIMER_TYPEFACE = Typeface.DEFAULT;
    /**
     * Static and set on gTheme in the constructor, so every panel instance shares the most
     * recently loaded typeface.
     */
    protected static Typeface pressedTypeface;

	/**
	 * Abstract hooks such as getNumLetters, setTheme and the resource getters are called from this
	 * constructor, before any subclass field initializers or constructor body have run, so
	 * overrides must not rely on the subclass's own instance fields. The order below also matters:
	 * mWordSquares must be allocated and gTheme set before addComponents, and countAnagrams must
	 * run before initializePuzzlesPlayedArray, which compares against mAnagramCount.
	 */
	public AbstractWordGamePanel(View view, ResolutionProfile rp, SharedPreferences prefs)
	{
		super(view, prefs);
		mResolutionProfile = rp;
		
		if (shouldDetermineHighContrast())
		{
			// Runs before any component is built, so that the high-contrast colour choices in
			// addComponents see its result.
			ApplicationPanel.determineHighContrast(this.getContext());
		}
		
		mWordSquares = new WordSquare2021[getNumLetters()];
		setTheme();
		
		// Reads the stored high score only while the field still holds its default of zero.
		if (mHighScore == 0)
		{
        	mHighScore = readHighScoreFromPreferences();
		}
       
		// If the asset cannot be loaded, this returns BACKUP_TIMER_TYPEFACE itself. The identity
		// checks in addComponents rely on that to shrink the fonts.
		digitalTypeface = ApplicationPanel.createTypefaceFromAssets(this.getContext().getAssets(), "priralia_digital.ttf", BACKUP_TIMER_TYPEFACE);
		
		pressedTypeface = ApplicationPanel.createTypefaceFromAssets(this.getContext().getAssets(), "newfont.otf", Typeface.DEFAULT_BOLD);
		gTheme.setTypeface(pressedTypeface);
		
		// Loaded before addComponents because it becomes the scoreboard background and
		// addWordSigns also reads its width.
		mScoreboardImage = getScoreboardImage();
		gSplashImage = getSplashImage();

		mSoundManager = new SoundManager();
		mSoundManager.initSounds(16, this.getContext()); 
		mSoundManager.addSound(SOUND_CLICK, getClickSoundResource());
		mSoundManager.addSound(SOUND_CLICK1, getClickSoundResource());
		mSoundManager.addSound(SOUND_CLICK2, getClickSoundResource());
		mSoundManager.addSound(SOUND_CLICK3, getClickSoundResource());
		mSoundManager.addSound(SOUND_CLICK4, getClickSoundResource());
		mSoundManager.addSound(SOUND_CLICK5, getClickSoundResource());
		mSoundManager.addSound(SOUND_CLICK6, getClickSoundResource());
		mSoundManager.addSound(SOUND_CLICK7, getClickSoundResource());
		mSoundManager.addSound(SOUND_VALID, getValidSoundResource());
		mSoundManager.addSound(SOUND_FOUND, getFoundSoundResource());
		mSoundManager.addSound(SOUND_PUZZLE_COMPLETE, getPuzzleCompleteSoundResource());
		mSoundManager.addSound(SOUND_INVALID, getInvalidSoundResource());
		mSoundManager.addSound(SOUND_SHUFFLE, getShuffleSoundResource());
		mSoundManager.addSound(SOUND_SIX_LETTER, getAllLettersSoundResource());
		mSoundManager.addSound(SOUND_GAME_OVER, getGameOverSoundResource());
		// The listener only logs; no shown code waits for loading to finish before playing a
		// sound.
		mSoundManager.setOnLoadCompleteListener(this);
				
		// Runs after the theme, typefaces and scoreboard image are ready, since the components are
		// built from all three.
		addComponents();
		
		// A failure while reading the resource is printed and swallowed, leaving mAnagramCount at
		// however many lines were read before it.
		try
		{
			countAnagrams(); // this stores mAnagramCount into instance var
		}
		catch(Exception e)
		{
			e.printStackTrace();	
		}
		
		// Must follow countAnagrams, because the saved state is kept only when its size equals
		// mAnagramCount.
		initializePuzzlesPlayedArray();
	}
	

	
	protected int getThemeBackgroundColor()
	{
		return gTheme.getBackgroundColor();
	}
	
	public int getTopMarginHeight()
	{
		return (getValue(TOP_MARGIN_HEIGHT));
	}
	
	private String getShuffleButtonPath()
	{
		return "shuffle_wide.png";
	}
	private String getClearButtonPath()
	{
		return "clear_button_wide.png";
	}
	

	@Override
    public boolean isTVDevice() 
    {
        // The panel's context must be an AbstractWordGameActivity; otherwise the cast throws
        // ClassCastException, here and in every similar cast below.
        AbstractWordGameActivity activity = (AbstractWordGameActivity)this.getContext();
        return activity.isTVDevice();
    }
    
    protected void setKeepScreenOn(boolean onOrOff)
    {
    	AbstractWordGameActivity activity = (AbstractWordGameActivity)this.getContext();
        activity.setKeepScreenOn(onOrOff);    	
    }
 
    protected Bitmap getSplashImage()
    {
    	return getBitmapFromVectorDrawable(this.getSplashSVGResource());
    }
    
    protected Bitmap getScoreboardImage()
	{
		return getBitmapFromVectorDrawable(this.getBackgroundSVGResource());
	}
	
	@Override
	public void onLoadComplete(SoundPool soundPool, int soundID, int status)
	{
		System.err.println("SoundPool.onLoadComplete");
	}
	
	private void initializePuzzlesPlayedArray()
	{
		String puzzleStateString = this.getPreferences().getString(SAVED_PLAYED_PUZZLES_KEY, "");
		if (puzzleStateString != null && !puzzleStateString.equals(""))
		{
			// If this yields null, the size check below replaces it with a fresh state.
			mPlayedPuzzlesState = deserialize(puzzleStateString, PlayedPuzzleState.class);
		}
		if (mPlayedPuzzlesState == null || mPlayedPuzzlesState.getSize() != mAnagramCount) // either they did not exist or the game has changed in how many anagrams it has.
		{
			// Any stored progress is discarded whenever its size differs from the current line
			// count, for example after the resource gains or loses lines.
			mPlayedPuzzlesState = new PlayedPuzzleState(mAnagramCount);
		}
	}

	private void countAnagrams() throws Exception
	{
    	// Counts every line, blank ones included, and adds the count to mAnagramCount instead of
    	// resetting it, so it must run once per panel.
    	InputStream inputStream = getContext().getResources().openRawResource(getAnagramTextFileId());
    	
    	BufferedReader streamReader = new BufferedReader(new InputStreamReader(inputStream));
       
        while (streamReader.readLine() != null) 
        { 
            mAnagramCount++;
        } 
        streamReader.close();
	}
    
	/*
	 * Game Values
	 */
	


	public boolean autoAlignSettingsButton()
	{
		// Default hook for subclasses; nothing in this class calls it.
		return false;
	}
	
	/**
	 * The protected getters can be overridden by subclasses to supply other tables; the private
	 * ones always return this class's tables.
	 */
	protected int[] getWordSignWidthValues(){ return WORD_SIGN_WIDTH;}
	protected int[] getWordSignXValues(){ return WORD_SIGN_X;}
	protected int[] getWordSignYValues(){ return WORD_SIGN_Y;}
	protected int[] getDudesYValues(){ return DUDES_Y;}
	private int[] getButtonLineYValues(){ return BUTTON_Y;}
	private int[] getWordSquareYValues(){ return WORD_SQUARE_Y;}
	
	private int[] getShuffleButtonXValues(){ return SHUFFLE_BUTTON_X;}
	private int[] getEnterButtonXValues(){ return ENTER_BUTTON_X;}
	private int[] getClearLetterXValues(){ return CLEAR_LTR_X_WIDE;}
	
	private int[] getTimerFontSizeValues(){ return TIMER_FONT_SIZE;}
	private int[] getTimerPanelXValues(){ return TIMER_PANEL_X;}
	private int[] getTimerPanelYValues(){ return TIMER_PANEL_Y;}
	private int[] getTimerPanelWidthValues(){ return TIMER_PANEL_WIDTH;}
	private int[] getTimerPanelHeightValues(){ return TIMER_PANEL_HEIGHT;}

	private int[] getScoreLabelFontSizeValues(){ return SCORE_LABEL_FONT_SIZE;}
	private int[] getScoreLabelXValues(){ return SCORE_LABEL_X;}
	private int[] getScoreLabelYValues(){ return SCORE_LABEL_Y;} 
	private int[] getScoreWidthValues(){ return SCORE_WIDTH;}
	private int[] getScoreHeightValues(){ return SCORE_HEIGHT;}
	
	private int[] getHighScoreFontSizeValues(){ return HIGH_SCORE_FONT_SIZE;}
	private int[] getHighScoreXValues(){ return HIGH_SCORE_X;}
	private int[] getHighScoreYValues(){ return HIGH_SCORE_Y;}
	private int[] getHighScoreWidthValues(){ return HIGH_SCORE_WIDTH;}
	private int[] getHighScoreHeightValues(){ return HIGH_SCORE_HEIGHT;}
	
	protected int[] getSettingsXValues(){ return SETTINGS_ICON_X;}
	private int[] getSettingsYValues(){ return SETTINGS_Y;}
	private int[] getNewClassicButtonXValues(){ return NEW_CLASSIC_BUTTON_X;}

	private int[] getSplashXValues(){ return SPLASH_X;}
	private int[] getSplashYValues(){ return SPLASH_Y;}
	
	/**
	 * Re-applies the clear button's enabled state from dudesClicked, so the button is enabled only
	 * while at least one letter is placed.
	 */
	public void undoButtonUp()
	{
		mClearLetterButton.setEnabled(dudesClicked > 0);
	}
	
	public void handleClearLetter() 
	{	
		try
		{
			if (!mDudeStack.empty())
			{
				// The most recent letter comes off the stack and is re-enabled so it can be
				// clicked again.
				mDudeStack.pop().setEnabled(true);
				// Decrementing first makes dudesClicked point at the last filled square; after
				// three letters, it drops to 2 and square 2 is blanked.
				dudesClicked--;
				
				mWordSquares[dudesClicked].setLetter(' ');
				// Shuffling is allowed only while the word is empty, matching letterClicked.
				mShuffleButton.setEnabled(dudesClicked == 0);
				mClearLetterButton.setEnabled(dudesClicked > 0);
			}
		}
		catch (Exception e){}
	}
	
	protected Bitmap getClickableLetterImage()
	{
		// TV devices get no image here.
		if (isTVDevice())
		{
			return null;
		}
		Bitmap clickableLetterImage = getHdpiAssetBitmap("clickable_letter.png", null);
		// At resolution zero the hdpi asset is used unscaled; otherwise the smaller source asset
		// is scaled up to the hdpi width and then by the profile's scale.
		if (mResolution == 0)
		{
			return clickableLetterImage;
		}
		Bitmap smallImage =  getAssetPathBitmap("clickable_letter_272.png", "clickable_letter_source/", null);
		// For example, an hdpi width of 120 and a source width of 240 give 0.5; with a profile
		// scale of 1.5, the factor becomes 0.75.
		float scaleFactor = (1.0f * clickableLetterImage.getWidth())/(1.0f * smallImage.getWidth());
		scaleFactor = scaleFactor * mResolutionProfile.getScale();
		return scaleBitmap(smallImage, scaleFactor);
	}
	
	
	private void addComponents()
	{
		Bitmap enterBitmap = getBitmapFromVectorDrawable(getEnterButtonSVGResource()); 
		Bitmap newGameBitmap = getBitmapFromVectorDrawable(getNewGameButtonSVGResource());
		Bitmap continueBitmap = getBitmapFromVectorDrawable(getContinueButtonSVGResource());
		// The settings icon's width is rendered against MAX_SETTINGS_BUTTON_WIDTH_INCHES, unlike
		// the other buttons.
		Bitmap settingsBitmap = getBitmapFromVectorDrawable(getSettingsButtonSVGResource(), MAX_SETTINGS_BUTTON_WIDTH_INCHES);
		int settingsButtonSizeInPixels = settingsBitmap.getWidth();
		
		// Pixels divided by dots per inch; for example, 168 px at 480 dpi is 0.35 inches. The
		// value is only logged.
		float settingsWidthInches = settingsButtonSizeInPixels/(getContext().getResources().getDisplayMetrics().densityDpi * 1.0f);
		System.err.println("AHARMSCREEN settings button width in pixels:  " + settingsButtonSizeInPixels);
		System.err.println("AHARMSCREEN settings button is this physical width: " + settingsWidthInches);
		
		Bitmap wordSignImage = getWordSignImage();
		Bitmap dullWordSignImage = getWordSignNotFoundImage();
		Bitmap shuffleBitmap = getBitmapFromVectorDrawable(getShuffleButtonSVGResource());
		Bitmap clearBitmap = getBitmapFromVectorDrawable(getClearButtonSVGResource());
		

		//Add Word Signs Panel
		WordSign.setBitmap(wordSignImage);
		// The static sign bitmaps must be set before addWordSigns creates any WordSign.
		WordSign.setNotFoundBitmap(dullWordSignImage);
		
		//add background scoreboard
		mScoreboardPanel = new ImagePanel(mScoreboardImage);
		
		// Placed at the origin; setVerticalPositionsForViewHeight treats its y as the top of the
		// layout.
		mScoreboardPanel.setLocation(0, 0);
		this.add(mScoreboardPanel);
		
		//Add Timer Box
		int timerFontSize = getValue(this.getTimerFontSizeValues());
		// The fallback font is drawn 15% smaller; for example, 85 becomes 72 after the int cast.
		if (this.digitalTypeface == BACKUP_TIMER_TYPEFACE)
		{
			timerFontSize = (int)(timerFontSize * 0.85f);
		}
		mTimerPanel = new TimerPanel(this, timerFontSize);
		mTimerPanel.setTypeFace(this.digitalTypeface);
		
		mTimerPanel.setLocation(getValue(getTimerPanelXValues()), getValue(getTimerPanelYValues()));
	    mTimerPanel.setSize(getValue(getTimerPanelWidthValues()), getValue(getTimerPanelHeightValues()));
	    mTimerPanel.addTimerListener(this);
	    mTimerPanel.setForeground(Color.parseColor("#ff8300"));
	    // The timer and both score labels are added to the scoreboard panel, not to this panel.
	    mScoreboardPanel.add(mTimerPanel);
	    
	    //Add Score Label
	    mScoreLabel = new Label("0", getValue(getScoreLabelFontSizeValues()));
	    mScoreLabel.setTypeFace(this.digitalTypeface);

		mScoreLabel.setLocation(getValue(getScoreLabelXValues()),getValue(getScoreLabelYValues()));
	    mScoreLabel.setForeground(Color.RED);
	    // White replaces red on high-contrast devices; the block after the high-score label
	    // repeats this for all three scoreboard texts.
	    if (ApplicationPanel.gDoesDeviceRequireHighContrastFonts)
	    {
	    	mScoreLabel.setForeground(Color.WHITE);
	    }

	    mScoreLabel.setAlignment(2);
	    mScoreLabel.setSize(getValue(getScoreWidthValues()), getValue(getScoreHeightValues()));
	    mScoreboardPanel.add(mScoreLabel);

	    //Add High Score Label
	    mHighScoreLabel = new Label("0", this.getValue(getHighScoreFontSizeValues()));
	    mHighScoreLabel.setForeground(Color.RED);
	    mHighScoreLabel.setTypeFace(this.digitalTypeface);
	    mHighScoreLabel.setLocation(getValue(getHighScoreXValues()),getValue(getHighScoreYValues()));
	    mHighScoreLabel.setAlignment(2);
	    mHighScoreLabel.setSize(getValue(getHighScoreWidthValues()), getValue(getHighScoreHeightValues()));
	    
	    // The label shows the loaded high score before it is added to the scoreboard.
	    updateHighScoreLabel();
	    mScoreboardPanel.add(mHighScoreLabel);


		// Runs after all three scoreboard texts exist, so it overrides the orange timer and both
		// red labels.
		if (ApplicationPanel.gDoesDeviceRequireHighContrastFonts)
	    {
	    	mScoreLabel.setForeground(Color.WHITE);
	    	mTimerPanel.setForeground(Color.WHITE);
	    	mHighScoreLabel.setForeground(Color.WHITE);
	    }

	    //Word Signs Area
	    mWordSignPanel = new Component();
	    mWordSignPanel.setForeground(Color.RED);
	    // Full game width; the signs inside are positioned by addWordSigns.
	    mWordSignPanel.setSize(getGameWidth(), getValue(WORD_SIGN_PANEL_HEIGHT));
	    mWordSignPanel.setLocation(0, getValue(WORD_SIGN_PANEL_Y));	    
	    this.add(mWordSignPanel);
	    
	    //Letter Box Area
	    mLetterboxPanel = new Component();
	    mLetterboxPanel.setForeground(Color.GREEN);
	    mLetterboxPanel.setLocation(0, getValue(getWordSquareYValues()));
	    this.add(mLetterboxPanel);

		// Needs mLetterboxPanel to exist, since each square is added to it; the panel's height is
		// then taken from square 0, so getNumLetters must be at least 1.
		addWordSquares();
	    mLetterboxPanel.setSize(getGameWidth(), mWordSquares[0].getSize().getHeight());

	    addClickableLetters();

		mButtonPanel = new Component();
		mButtonPanel.setForeground(Color.GRAY);
		mButtonPanel.setLocation(0, getValue(BUTTON_PANEL_Y));
		// The row is as tall as the shuffle bitmap; the enter and clear buttons are placed on the
		// same row.
		mButtonPanel.setSize(getGameWidth(), shuffleBitmap.getHeight());

	    this.add(mButtonPanel);
		
	    // add shuffle button here.
	    mShuffleButton = new WordGameButton(shuffleBitmap, shuffleBitmap);
	    mShuffleButton.setLocation(getValue(getShuffleButtonXValues()),getValue(getButtonLineYValues()));
	    mShuffleButton.addActionListener(new ActionListener()
	    {
	    	@Override
	    	public void actionPerformed(ActionEvent event)
	    	{
				// The Thread object only serves as a Runnable; Handler.post runs its run method on
				// the main thread and no thread is started.
				new Handler(Looper.getMainLooper()).post(new Thread()
				{
					@Override
					public void run()
					{
			    		handleShuffleButtonClicked();
					}
				});
			}
		});
	    // On TV devices the button is built but never added, so later setVisible and setEnabled
	    // calls change state without anything being drawn.
	    if (!isTVDevice())
	    {
	    	mButtonPanel.add(mShuffleButton);
	    }
        // Hidden until newGame shows the playing controls.
        mShuffleButton.setVisible(false);

	    mEnterButton = new WordGameButton(enterBitmap, enterBitmap);
	    mEnterButton.setLocation(getValue(getEnterButtonXValues()),getValue(getButtonLineYValues()));
	    mEnterButton.addActionListener(new ActionListener()
	    {
	    	@Override
	    	public void actionPerformed(ActionEvent event)
	    	{
				new Handler(Looper.getMainLooper()).post(new Thread()
				{
					@Override
					public void run()
					{
						handleEnterClicked();
					}
				});
			}
		});
	    if (!isTVDevice())
	    {
	    	mButtonPanel.add(mEnterButton);
	    }
	    // Disabled and hidden until newGame, which enables and shows it when not in swipe mode.
	    mEnterButton.setEnabled(false);
	    mEnterButton.setVisible(false);
	    
	    mClearLetterButton = new WordGameUndoButton(this, clearBitmap, clearBitmap);
	    mClearLetterButton.setLocation(getValue(getClearLetterXValues()),getValue(getButtonLineYValues()));
	    mClearLetterButton.addActionListener(new ActionListener()
	    {
	    	@Override
	    	public void actionPerformed(ActionEvent event)
	    	{
				new Handler(Looper.getMainLooper()).post(new Thread()
				{
					@Override
					public void run()
					{
						handleClearLetter();
					}
				});
			}
		});
	    if (!isTVDevice())
	    {
	    	mButtonPanel.add(mClearLetterButton);
	    }
	    mClearLetterButton.setEnabled(false);
	    mClearLetterButton.setVisible(false);

	    	    
	    // Both score labels take the reduced score-label size, matching the 15% timer reduction
	    // above.
	    if (this.digitalTypeface == BACKUP_TIMER_TYPEFACE)
	    {
	    	int scoreFontSize = (int)(mScoreLabel.getFontSize() * 0.85f);
	    	mScoreLabel.setFontSize(scoreFontSize);
	    	mHighScoreLabel.setFontSize(scoreFontSize);
	    }
	    
		mSettingsButton = new Button(settingsBitmap);
		mSettingsButton.setLocation(getValue(getSettingsXValues()), getValue(getSettingsYValues()));
		mSettingsButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				handleSettingsButton();
			}
		});
		mSettingsButton.setVisible(false);
		if (!isTVDevice())
		{
			this.add(mSettingsButton);
		}
		
	    mNewGameButton = new Button(newGameBitmap, newGameBitmap);
	    if(mNewGameButtonCenter)
	    {
	    	// Reads ENTER_BUTTON_X and BUTTON_Y directly rather than through the overridable
	    	// getters.
	    	mNewGameButton.setLocation(getValue(ENTER_BUTTON_X),getValue(BUTTON_Y));	    	
	    }
	    else
	    {
	    	mNewGameButton.setLocation(getValue(getNewClassicButtonXValues()),getValue(getButtonLineYValues()));	    	
	    }
	    mNewGameButton.addActionListener(new ActionListener() 
	    {
			@Override
			public void actionPerformed(ActionEvent event) 
            {
		    	// Swipe mode is cleared before the game starts, so newGame shows the clickable
		    	// letters and buttons.
		    	mSwipeMode = false;
		    	handleNewGameClicked();
			}
		});
		
		 // Unlike the playing buttons, the new-game and continue buttons are added on TV devices
		 // too.
		 mButtonPanel.add(mNewGameButton);
	    mNewGameButton.setVisible(false);
	    
	    
	    // Shares the new-game button's position; setNewGameButtonVisibleAfterDelay and
	    // setNewGameButtonVisibleImmediatelyA show only one of the two, chosen by
	    // mHasContinueButton.
	    mContinueButton = new Button(continueBitmap, continueBitmap);
	    if(mNewGameButtonCenter)
	    {
	    	mContinueButton.setLocation(getValue(ENTER_BUTTON_X),getValue(BUTTON_Y));	    	
	    }
	    else
	    {
	    	mContinueButton.setLocation(getValue(getNewClassicButtonXValues()),getValue(getButtonLineYValues()));	    	
	    }

	    mContinueButton.addActionListener(new ActionListener() 
	    {
			@Override
			public void actionPerformed(ActionEvent event) 
            {
		    	mSwipeMode = false;
		    	handleContinueClicked();
			}
		});
	    mButtonPanel.add(mContinueButton);
	    mContinueButton.setVisible(false);
		   
		
	    Bitmap.Config backgroundConfig = Bitmap.Config.ARGB_8888;
	    //Add Game Over panel
	    Bitmap timesUpBitmap = getTimesUpBitmap(backgroundConfig);
	    Bitmap puzzleCompleteBitmap = getPuzzleCompleteBitmap(backgroundConfig);
	    Bitmap roundEndedBitmap = getRoundEndedBitmap(backgroundConfig);
	    
	    // The static bitmaps are set before the panel is constructed.
	    GameOverPanel.gTimesUpBitmap = timesUpBitmap;
	    GameOverPanel.gPuzzleCompleteBitmap = puzzleCompleteBitmap;
	    GameOverPanel.gRoundEndedBitmap = roundEndedBitmap;
	    
	    // The panel is created only when all three bitmaps exist; showRoundEnded, timerTicked,
	    // newGame and handleEnterClicked test mGameOverPanel for null before using it.
	    if (timesUpBitmap != null && puzzleCompleteBitmap != null && roundEndedBitmap != null)
	    {
	    	mGameOverPanel = new GameOverPanel();
			mGameOverPanel.setVisible(false);			
			mGameOverPanel.setLocation(getValue(GAME_OVER_X),0 );
			this.add(mGameOverPanel);
			// Centred now that the word-sign and button panels have their first positions;
			// setVerticalPositionsForViewHeight centres it again later.
			centerGameOverPanelBetweenWordSignsAndButtons();
		}
		
		this.mSplashButton = new TransparentImageButton(gSplashImage, gTheme.getBackgroundColor());
		this.mSplashButton.addActionListener( new ActionListener()
		{	
			@Override
			public void actionPerformed(ActionEvent event)
			{	
				// Starts the first game only if no round is active, then removes the splash for
				// good.
				handleNewGameButton();
				
				mSplashButton.setVisible(false);
				mSettingsButton.setVisible(true);
				remove(mSplashButton);
				remove(mSwipedPromoButton);
				
				if (gSplashImage != null)
				{
					// Recycled once its button is removed, so this bitmap must not be drawn again.
					gSplashImage.recycle();
				}
			}
		});
		
		
		this.mSplashButton.setLocation(getValue(this.getSplashXValues()), this.getValue(this.getSplashYValues()));
		this.add(this.mSplashButton);
	}
	
	/**
	 * Overridable so subclasses can supply other end-of-round images; all three are rendered with
	 * the ARGB_8888 config chosen in addComponents.
	 */
	protected Bitmap getRoundEndedBitmap(Bitmap.Config backgroundConfig)
	{
		return getBitmapFromVectorDrawable(this.getRoundEndedSVGResource(), backgroundConfig);
	}

	protected Bitmap getPuzzleCompleteBitmap(Bitmap.Config backgroundConfig)
	{
		return getBitmapFromVectorDrawable(this.getPuzzleCompleteSVGResource(), backgroundConfig);
	}

	protected Bitmap getTimesUpBitmap(Bitmap.Config backgroundConfig)
	{
		return getBitmapFromVectorDrawable(this.getTimesUpSVGResource(), backgroundConfig);
	}

	protected void addClickableLetters()
	{
		Bitmap clickableLetterBitmap = this.getClickableLetterImage();
		
	    mClickableLetterPanel = new Component();
	    mClickableLetterPanel.setForeground(Color.YELLOW);
	    mClickableLetterPanel.setLocation(0, getValue(CLICKABLE_PANEL_Y));	    
	    // The panel height comes from the clickable-letter bitmap.
	    mClickableLetterPanel.setSize(getGameWidth(), clickableLetterBitmap.getHeight());

	    this.add(mClickableLetterPanel);
		
		// One clickable letter per letter of the puzzle, all sharing the same bitmap and theme.
		dudes = new ClickableLetter[getNumLetters()];		
		
		for(int i = 0; i < dudes.length; i++)
		{
			dudes[i] = new ClickableLetter(clickableLetterBitmap, this, gTheme);
			if (!isTVDevice())
			{
				mClickableLetterPanel.add(dudes[i]);
				
			}
		}

		// Hidden until newGame; resetDudes then aligns them, enables them and creates the empty
		// stack.
		setDudesVisible(false);
		resetDudes();
		
	}

	protected void addWordSquares()
	{
		// For example, a base size of 50 with a factor of 1.0 gives 50, and the padding is 5.
		int scaledSquareSize = (int)(getValue(WORD_SQUARE_SIZE) * ((AbstractWordGameActivity)this.getContext()).getWordSquareSizeFactor());
		// the gap between squares is a tenth of a square
		int squarePadding = (int)(scaledSquareSize * 0.1f);

		// With 6 squares of 50 and a padding of 5, this is 6*50 + 5*5 = 325; on a width of 480,
		// spaceBefore is 77.5.
		float combinedWordSquareWidth = (scaledSquareSize * mWordSquares.length) + (squarePadding * (mWordSquares.length - 1));  
		float spaceBefore = (this.getGameWidth() - combinedWordSquareWidth)/2.0f;
		
		for(int i = 0; i < mWordSquares.length; i++)
		{
			mWordSquares[i] = new WordSquare2021(scaledSquareSize, gTheme);	
			// Square i starts at spaceBefore + 55i, so the cast places the first squares at 77,
			// 132 and 187.
			int xPos = (int)(spaceBefore + (scaledSquareSize * i) + (squarePadding * i)); 
			mWordSquares[i].setLocation(xPos, 0);
			mLetterboxPanel.add(mWordSquares[i]);
		}
		
		setWordSquaresVisible(false);
	}
	
	public void setVerticalPositionsForViewHeight(View pView)
	{
		// Only profiles that ask for realignment spread the panels to fit the real view height.
		if (!this.mResolutionProfile.shouldRealignVerticalPositions())
		{
			return;
		}
		
		int totalVerticalWhiteSpace;
		int thirteenthOfTheWhiteSpace;
		int preferredHalfSpaceBetweenElements;
		int actualHalfSpaceBetweenElements;
		
		// The settings button is placed first because its height enters the totals below.
		setSettingsButtonLocation(pView);
		
		// The scoreboard height is taken as a fifth of the game width, for example 96 for a width
		// of 480.
		int scoreboardHeight = (int)(this.getGameWidth() * 0.2f);
		
		System.err.println("AHARMSCREEN: pView.getHeight(): " + pView.getHeight());
		int totalElementsHeight = mScoreboardPanel.getLocation().y + scoreboardHeight + mWordSignPanel.getHeight() + mLetterboxPanel.getHeight() + mClickableLetterPanel.getHeight() + mButtonPanel.getHeight() + mSettingsButton.getHeight();
		System.err.println("AHARMSCREEN: mScoreboardPanel.getLocation().y: " + mScoreboardPanel.getLocation().y);
		System.err.println("AHARMSCREEN: totalElementsHeight: " + totalElementsHeight);
		
		totalVerticalWhiteSpace = pView.getHeight() - totalElementsHeight;
		System.err.println("AHARMSCREEN: totalVerticalWhiteSpace: " + totalVerticalWhiteSpace);
		// A thirteenth of the free height; for example, 260 spare pixels give 20.
		thirteenthOfTheWhiteSpace = (int)(totalVerticalWhiteSpace * 0.07692308f); // 1/13
		
		preferredHalfSpaceBetweenElements = this.getValue(PREFERRED_HALF_SPACE_BETWEEN_ELEMENTS);
		// The half-gap is the smaller of the preferred value and that thirteenth, and each gap
		// between panels is twice it.
		actualHalfSpaceBetweenElements = Math.min(preferredHalfSpaceBetweenElements, thirteenthOfTheWhiteSpace);
		
		System.err.println("AHARMSCREEN: thirteenthOfTheWhiteSpace: " + thirteenthOfTheWhiteSpace);
		System.err.println("AHARMSCREEN: preferredHalfSpaceBetweenElements: " + preferredHalfSpaceBetweenElements);
		System.err.println("AHARMSCREEN: actualHalfSpaceBetweenElements: " + actualHalfSpaceBetweenElements);
		System.err.println("AHARMSCREEN: scoreboardHeight: " + scoreboardHeight);
		System.err.println("AHARMSCREEN: mWordSignPanel.getHeight(): " + mWordSignPanel.getHeight());
		System.err.println("AHARMSCREEN: mLetterboxPanel.getHeight(): " + mLetterboxPanel.getHeight());
		System.err.println("AHARMSCREEN: mClickableLetterPanel.getHeight(): " + mClickableLetterPanel.getHeight());
		System.err.println("AHARMSCREEN: mButtonPanel.getHeight(): " + mButtonPanel.getHeight());
		System.err.println("AHARMSCREEN: mSettingsButton.getHeight(): " + mSettingsButton.getHeight());

		// Aims to centre the sign panel at a third of the view height, but not above WORD_SIGN_Y.
		// For example, a height of 800 and a panel of 235 give 264 - 117 = 147.
		int wordSignPanelYOptimal = Math.max((getValue(WORD_SIGN_Y)), Math.round(pView.getHeight() * 0.33f) - (mWordSignPanel.getHeight()/2));
		// Capped at 26% of the width, 124 for a width of 480, then at the scoreboard bottom plus
		// one gap, 96 + 22 = 118 in that example.
		wordSignPanelYOptimal = Math.min(wordSignPanelYOptimal, ((int)(this.getGameWidth() * 0.26f)));
		int wordSignPanelY = Math.min(wordSignPanelYOptimal, (mScoreboardPanel.getLocation().y + scoreboardHeight) + (actualHalfSpaceBetweenElements * 2));
		mWordSignPanel.setLocation(mWordSignPanel.getLocation().x, wordSignPanelY);
		
		// Aims to centre the letterbox at 65% of the view height.
		int letterboxYOptimal = Math.round(pView.getHeight() * 0.65f) - (mLetterboxPanel.getHeight()/2);
		
		// Space that must stay below the letterbox top: every lower panel, the settings button and
		// nine half-gaps.
		int totalLowerActionHeight = mLetterboxPanel.getHeight() + mClickableLetterPanel.getHeight() + mButtonPanel.getHeight() + mSettingsButton.getHeight() + (actualHalfSpaceBetweenElements * 9);

		letterboxYOptimal = Math.min(letterboxYOptimal, pView.getHeight() - totalLowerActionHeight);
		// Also keeps half a settings-button height free at the bottom, so this bound is the
		// tighter of the two whenever that height is positive.
		letterboxYOptimal = Math.min(letterboxYOptimal, pView.getHeight() - totalLowerActionHeight - (int)(mSettingsButton.getHeight() * 0.5));

		// The letterbox never goes above the sign panel's bottom plus one gap; this lower bound
		// wins over the caps above.
		int letterboxY = Math.max(letterboxYOptimal, (mScoreboardPanel.getLocation().y + scoreboardHeight) + (actualHalfSpaceBetweenElements * 2) + mWordSignPanel.getHeight() + (actualHalfSpaceBetweenElements * 2));
		
		mLetterboxPanel.setLocation(mLetterboxPanel.getLocation().x, letterboxY);
		
		// Clickable letters, buttons and settings each follow the previous panel's bottom after
		// one gap.
		int clickableLetterY = mLetterboxPanel.getLocation().y + mLetterboxPanel.getHeight() + (actualHalfSpaceBetweenElements * 2);
		mClickableLetterPanel.setLocation(mClickableLetterPanel.getLocation().x, clickableLetterY);
		
		int clickableButtonPanelY = mClickableLetterPanel.getLocation().y + mClickableLetterPanel.getHeight() + (actualHalfSpaceBetweenElements * 2);
		mButtonPanel.setLocation(mButtonPanel.getLocation().x, clickableButtonPanelY);
		
		// The game-over panel is re-centred because the sign and button panels have just moved.
		centerGameOverPanelBetweenWordSignsAndButtons();
		
		int settingsY = mButtonPanel.getLocation().y + mButtonPanel.getHeight() + (actualHalfSpaceBetweenElements * 2);
		mSettingsButton.setLocation(mSettingsButton.getLocation().x, settingsY);
	}

	protected void centerGameOverPanelBetweenWordSignsAndButtons()
	{

		// Starts as the sign panel's bottom; the midpoint between it and the button panel's top is
		// then found.
		int actualGameOverCenterY = this.mWordSignPanel.getLocation().y + this.mWordSignPanel.getHeight();
		int buttonPanelTop = this.mButtonPanel.getLocation().y;
		
		int wordSignToButtonCenterY = actualGameOverCenterY + ((buttonPanelTop - actualGameOverCenterY)/2);

		// For example, a sign bottom of 350 and a button top of 550 give a midpoint of 450; a
		// panel 100 tall then sits at 400.
		actualGameOverCenterY = wordSignToButtonCenterY - (this.mGameOverPanel.getHeight()/2);
		
		mGameOverPanel.setLocation(mGameOverPanel.getLocation().x, actualGameOverCenterY);
	}
	
	public void setSettingsButtonLocation(View pView)
    {
		int defaultSettingsYValue = mSettingsButton.getLocation().y;
		
        System.err.println("onGlobalLayout: setSettingsButtonLocation");
        int newSettingsX = getValue(getSettingsXValues());
		
		// The table value is only logged; it is replaced by a position two icon heights above the
		// view's bottom.
		int settingsY = getValue(getSettingsYValues());
		System.err.println("onGlobalLayout: settingsY before: " + settingsY);
		settingsY = pView.getHeight() - (this.mSettingsButton.getImage().getHeight() * 2);
		System.err.println("onGlobalLayout: settingsY after: " + settingsY);
		
		// The button only ever moves down; for example, a height of 800 and an icon of 60 give
		// 680, which beats a current y of 622.
		int newSettingsY = Math.max(defaultSettingsYValue, settingsY);
		
		mSettingsButton.setLocation(newSettingsX, newSettingsY);
    }
	
	protected void handleEndRoundClicked()
	{
		System.err.println("\n\n\nHandle EndRound Clicked!!!!\n\n\n");
		// The round-ended image is set before endRound, so it is showing while the round closes.
		showRoundEnded();
		endRound(false);
	}

	public void showRoundEnded()
	{
		if (mGameOverPanel != null)
		{
			System.err.println("GAME_OVER! We try to show Round Ended");
			mGameOverPanel.setRoundEnded();
			setDudesVisible(false);
			setWordSquaresVisible(false);
			mGameOverPanel.setVisible(true);			
		}
	}
	
	
	protected Bitmap getWordSignImage()
    {
		return getBitmapFromVectorDrawable(this.getWordsignSVGResource());
    }
    
	
	private Bitmap applyHighContrastNotFoundFilter(Bitmap sourceBitmap)
	{
    	// The centre pixel is taken as the sign's base colour, and the matrix is built from it and
    	// the red constant.
    	int pixelColor = sourceBitmap.getPixel(sourceBitmap.getWidth()/2, sourceBitmap.getHeight()/2);
		ColorMatrix colorMatrix = new ColorMatrix(ApplicationPanel.getMatrixFromColorAndSource(HIGH_CONTRAST_WORDSIGN_NOT_FOUND_COLOR_RED, pixelColor));
		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
		return ApplicationPanel.createBitmapFromFilter(sourceBitmap, colorFilter);
	}
	
	protected boolean useHighContrastRevealedWords()
	{
		return false;
	}
	
	private static final int HIGH_CONTRAST_WORDSIGN_NOT_FOUND_COLOR_RED = Color.parseColor("#d6493a");
	/**
	 * The not-found image is a second copy of the sign image, tinted only on high-contrast devices
	 * or when useHighContrastRevealedWords returns true.
	 */
	private Bitmap getWordSignNotFoundImage()
	{
		Bitmap normalBitmap = getWordSignImage();
		if (!ApplicationPanel.gDoesDeviceRequireHighContrastFonts && !this.useHighContrastRevealedWords())
		{
			return normalBitmap;
		}
		return applyHighContrastNotFoundFilter(normalBitmap);
		
	}

	@Override
	public void onDraw(Canvas g2)
	{	
		// The theme background fills the canvas before the child components paint over it.
		g2.drawColor(gTheme.getBackgroundColor());
	    super.paintComponents(g2);
	}
	    
	private void updateHighScoreLabel()
	{
		mHighScoreLabel.setText(String.valueOf(mHighScore));
	}

	public void endRound(boolean userAborted)
	{
		// Cleared before the early returns, so the screen may sleep even if nothing else in the
		// round ends here.
		setKeepScreenOn(false);
		// A visible new-game button returns early, except on TV devices, where this check is
		// skipped.
		if  (!isTVDevice() && mNewGameButton.isVisible())
		{
			System.err.println("End Round Aborted. New Game Button is visible");
			return;
		}
		System.err.println("end round");
		// Before the first puzzle is loaded there is nothing to end.
		if (mWordDataCollection == null)
		{
			System.err.println("Returning because mWordDataCollection is null");
			return;
		}
	
		//update high score
	
		if (mScore > mHighScore) // yay, we have a high score
		{
			mHighScore = mScore;
			// The new high score is saved and shown before this round's score is reset at the end
			// of the method.
			this.saveHighScore(mHighScore);
			mHighScoreLabel.setText("" + mHighScore);
		}
		// Shows the master word on both the clickable letters and the squares, with the letters
		// disabled.
		dudesShowWord();
		this.setTVWordSquaresVisible(false);
		mEnterButton.setEnabled(false);
		mEnterButton.setVisible(false);
		mShuffleButton.setVisible(false);
		mClearLetterButton.setVisible(false);
		// Counted before the delayed button is scheduled, so the handlers see the updated round
		// count.
		mRoundsPlayed++;
	
		
		System.err.println("About to stop the timer");
				
		mTimerPanel.stop();
		
		// The button appears after mNewGameButtonDelay, unless a new round has begun in between.
		this.setNewGameButtonVisibleAfterDelay();
		
		roundActive = false;
	
		// Needs mWordSignHash, which addWordSigns builds in newGame.
		this.revealAllWords();
		
		mScore = 0;
	}

	public void dudesShowWord() 
	{
		if (mWordDataCollection != null)
		{
			this.alignDudes();
			// The master word must have at least as many characters as there are clickable letters
			// and squares, or the loops throw ArrayIndexOutOfBoundsException.
			char[] master = mWordDataCollection.getMasterWord().toCharArray();

			for(int i = 0; i < dudes.length; i++)
			{
				dudes[i].setEnabled(false);

				dudes[i].setLetter(master[i]);
			}

			for(int i = 0; i < mWordSquares.length; i++)
			{
				mWordSquares[i].setLetter(master[i]);	
			}
		}
	}
	



	/**
	 * Does not clear the squares or dudesClicked; callers pair it with clearWordSquares.
	 */
	protected void resetDudes()
	{	
		alignDudes();

		for(int i = 0; i < dudes.length; i++)
		{
			dudes[i].setEnabled(true);
		}
		mDudeStack = new Stack<LetterComponent>();
	}
	
	/**
	 * Blank squares hold a space, which getWordFromSquares trims off.
	 */
	private void clearWordSquares()
	{
		for(int i = 0; i < mWordSquares.length; i++)
		{
			mWordSquares[i].setLetter(' ');	
		}
		dudesClicked = 0;
	}

	
	
	private int getRandomIndex()
	{
		// start at a random puzzle and walk forward to the first one not yet played
		boolean isNewPuzzleFound = false;
		
		// Math.random() is below 1, so the start lies between 0 and mAnagramCount - 1.
		int candidateIndex = (int)(Math.random() * this.mAnagramCount);
		while (!isNewPuzzleFound)
		{
			if (!this.mPlayedPuzzlesState.hasPuzzleBeenPlayed(candidateIndex))
			{
				isNewPuzzleFound = true;
				mPlayedPuzzlesState.setPuzzlePlayed(candidateIndex);
			}
			else
			{
				// Walks forward with wrap-around; with 5 puzzles, a start of 3 and puzzles 3 and 4
				// played, index 4 wraps to 0.
				candidateIndex++;
				if (candidateIndex == mAnagramCount)
				{
					candidateIndex = 0;
				}
			}

		}
		
		// Saved right after the puzzle is marked, so the choice survives a restart.
		savePlayedPuzzleState();
		
		return candidateIndex;
	}
	
	

	private String getPlayedPuzzleStateAsString()
	{
		return ApplicationPanel.serialize(mPlayedPuzzlesState);
	}
	private void savePlayedPuzzleState()
	{
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(SAVED_PLAYED_PUZZLES_KEY, getPlayedPuzzleStateAsString());
		// apply stores the value in memory at once and writes to disk in the background.
		editor.apply();
	}
	
	@Override
	public void timerTicked(long timeRemaining) 
	{
		// The time score is refreshed on every tick, including the final zero tick.
		this.calculateTimeScore(timeRemaining);
		if (timeRemaining == 0)
		{
			// At zero the times-up image replaces the letters and squares before endRound runs.
			if (mGameOverPanel != null)
			{
				mGameOverPanel.setTimesUp();
				setDudesVisible(false);
				setWordSquaresVisible(false);
				mGameOverPanel.setVisible(true);
			}
			

			endRound(false);
		}
		
	}

	public void newGame()
	{
		// The screen stays on during play; endRound turns this off again.
		setKeepScreenOn(true);
		if (mGameOverPanel != null)
		{
			mGameOverPanel.setVisible(false);
		}
		
		// set counters/labels back to defaults
		dudesClicked = 0;
		// The score and its label are reset before the new puzzle is loaded.
		mScore = 0;
		mScoreLabel.setText(String.valueOf(0));

		//reset dudes
		resetDudes();
		// Shuffling is enabled because no letters are placed yet.
		mShuffleButton.setEnabled(true);
		// Clear letter boxes
		clearWordSquares();
		this.setTVWordSquaresVisible(true);
		
		
		// resetDudes already made an empty stack; this makes a second one.
		mDudeStack = new Stack<LetterComponent>();
		
		mNewGameButton.setVisible(false); 
		mContinueButton.setVisible(false);
		
		this.setWordSquaresVisible(true);
		
		// Swipe mode shows only the squares; the clickable letters and playing buttons stay
		// hidden.
		if (!mSwipeMode)
		{
			setDudesVisible(true);
			mEnterButton.setEnabled(true);
			mEnterButton.setVisible(true);
			mShuffleButton.setVisible(true);
			mClearLetterButton.setVisible(true);
		}
		else
		{
			setDudesVisible(false);
		}
		
		// Removes the old signs before the new puzzle's signs are built.
		clearWordSigns();
		
		try 
		{

			// Marks and saves the puzzle as played before its line is read.
			int puzzleIndex = getRandomIndex();
					
			mWordDataCollection = getWordDataCollectionAt(puzzleIndex);
			
			// Needs mWordDataCollection to be set, since the signs come from its anagram list.
			addWordSigns();
			shuffleClickableLetters();
			
		    // The full round time gives the opening time score before the timer restarts.
		    calculateTimeScore(getRoundTime());
		    mTimerPanel.restart(this.getRoundTime());
		} 
		catch (Exception e) 
		{
			// On failure the stack trace is printed and roundActive is still set to true below.
			e.printStackTrace();
		}

		
		roundActive = true;
	}



	
	protected void addWordSigns()
	{
		// The first pass only measures, returning the horizontal inset; the second pass adds the
		// signs using that inset.
		float leftSidePadding = addWordSigns(true, 0.0f);
		addWordSigns(false, leftSidePadding);
	}

	private void handleShuffleButtonClicked()
	{
		// The sound plays only when the shuffle will take effect, using the same check as
		// shuffleClickableLetters.
		if (this.allDudesEnabled())
		{
			Runnable runnable = new Runnable() 
			{
				@Override
				public void run() 
				{
					playSound(SOUND_SHUFFLE);		
				}
			};
			new Handler(Looper.getMainLooper()).post(runnable);
		}
		this.shuffleClickableLetters();
	}
	
	protected boolean allDudesEnabled()
	{
		// An empty letter array counts as all enabled.
		boolean allDudesEnabled = true;
		for(ClickableLetter dude : dudes)
		{
			if (!dude.isEnabled())
			{
				allDudesEnabled = false;
				break;
			}
		}
		return allDudesEnabled;
	}
	
	

    /*
     * Shuffle the letters and assign them to the dudes in the new order
     */
	protected void shuffleClickableLetters()
	{
		// No shuffle while any letter is placed, so the letters do not change under a half-built
		// word.
		if (!allDudesEnabled())
		{
			return;
		}
		if (mWordDataCollection == null)
		{
			return;
		}
		Random random = new Random();
		// Shuffles the puzzle's letters, not the master word, so revealed answers are unaffected.
		char[] master = mWordDataCollection.getLetters().toCharArray();
		for(int i = 0; i < master.length; i++)
		{
			// Each position swaps with a random position anywhere in the array; for example, with
			// "TRACE", i=0 and r=3 give "CRATE".
			int r = random.nextInt(master.length);
			char tempchar = master[i];
			master[i] = master[r];
			master[r] = tempchar;
		}
		
		for(int i = 0; i < dudes.length; i++)
		{
			// There must be at least as many letters as clickable letters.
			dudes[i].setLetter(master[i]);
		}
				
		invalidate();

	}
	
	


	protected void handleSettingsButton()
	{
		System.err.println("Settings Button Pressed");
		AbstractWordGameActivity activity = (AbstractWordGameActivity)this.getContext();
        activity.handleSettingsButton();
	}
	
	public void doneWithInterstitial()
	{
		// Delegates to the current flow; doneWithInterstitialOld, which shows the end-of-round
		// button right away, is not called from this class.
		doneWithInterstitialNew();
	}
	
	public void doneWithInterstitialOld()
	{
		setNewGameButtonVisibleImmediatelyA();
	}
	
	
	private void doneWithInterstitialNew()
	{
		// After an interstitial, the continue button and game-over panel are hidden and the
		// new-game button is shown.
		mContinueButton.setVisible(false);
		
		if (mHasContinueButton)
		{
			mNewGameButton.setVisible(true);
		}
		else
		{
			mNewGameButton.setVisible(true);
		}
		if (mGameOverPanel != null)
		{
			mGameOverPanel.setVisible(false);
		}
		invalidate();
		
		Runnable runnable = new Runnable() 
		{
			@Override
			public void run() 
			{
				// With a continue button, the player starts the next round by hand; otherwise a
				// new game starts 500 ms later.
				if (mHasContinueButton)
				{
					return;
				}
				newGame();
			}
		};
		
		int delay = 500;
		new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
	}



	protected void handleNewGameClicked()
	{
		Runnable runnable = new Runnable() 
		{
			@Override
			public void run() 
			{
				mNewGameButton.setVisible(false);
				AbstractWordGamePanel.this.invalidate();
			}
		};
		
		// The button hides after 200 ms, while handleNewGameClickedNew decides straight away
		// whether to start a game or show an interstitial.
		int delay = 200;
		new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
		
		handleNewGameClickedNew();
	}
	
	protected void handleContinueClicked()
	{
		Runnable runnable = new Runnable() 
		{
			@Override
			public void run() 
			{
				mContinueButton.setVisible(false);	
				mGameOverPanel.setVisible(false);
				AbstractWordGamePanel.this.invalidate();
			}
		};
		
		// Hides the continue button and game-over panel on the next main-loop pass.
		new Handler(Looper.getMainLooper()).post(runnable);
		
		handleContinueClickedNew();
	}
	
	public void handleNewGameClickedOld()
	{
		newGame();
	}

	private void handleNewGameClickedNew()
	{
		AbstractWordGameActivity activity = (AbstractWordGameActivity)this.getContext();
		new Handler(Looper.getMainLooper()).post(new Runnable() 
		{
			@Override
			public void run() 
			{
				// With a continue button, the interstitial check has already happened in
				// handleContinueClickedNew, so the game starts directly.
				if (mHasContinueButton)
				{
					newGame();
				}
				else if (mRoundsPlayed > 1)
				{
					if (activity.shouldShowInterstitialOnThisRound(mRoundsPlayed))
					{
						activity.showInterstitial();							
					}
					else
					{
						newGame();
					}
				}
				else
				{
					newGame();
				}
			}
		});
	}

	private void handleContinueClickedNew()
	{
		AbstractWordGameActivity activity = (AbstractWordGameActivity)this.getContext();
		new Handler(Looper.getMainLooper()).post(new Runnable() 
		{
			@Override
			public void run() 
			{
				// The same round-count rule as for new game; when no interstitial is shown, the
				// new-game button appears 600 ms later.
				if (mRoundsPlayed > 1)
				{
					if (activity.shouldShowInterstitialOnThisRound(mRoundsPlayed))
					{
						activity.showInterstitial();							
					}
					else
					{
						Runnable runnable = new Runnable() 
						{
							@Override
							public void run() 
							{
								mNewGameButton.setVisible(true);		
							}
						};
						int delay = 600;
						new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);						
					}
				}
				else
				{
					Runnable runnable = new Runnable() 
					{
						@Override
						public void run() 
						{
							mNewGameButton.setVisible(true);		
						}
					};
					int delay = 600;
					new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
				}
			}
		});
	}
	
	//==========================================================================
	// METHODS FOR USER PLACING A WORD
	//==========================================================================
	
	/*
	 * Push the clicked letter onto the stack, place it into the next word square
	 * and play the click sound for the new letter count.
	 */
	
	public void letterClicked(LetterComponent letter)
	{
		try
		{
			// When every square is full, indexing throws; the exception is caught and the method
			// returns without a sound.
			mDudeStack.push(letter);
			mWordSquares[dudesClicked].setLetter(letter.getLetter());
			dudesClicked++;
		}
		catch (Exception e)
		{
			System.err.println("PRIRALIA Catch " + e.getMessage());
			return;
		}
		
		// The sound key follows the new letter count; for example, the third letter plays click3,
		// and any count above 7 plays the plain click.
		if (dudesClicked == 1)
		{
			playSound(SOUND_CLICK1);	
		}
		else if (dudesClicked == 2)
		{
			playSound(SOUND_CLICK2);						
		}
		else if (dudesClicked == 3)
		{
			playSound(SOUND_CLICK3);						
		}
		else if (dudesClicked == 4)
		{
			playSound(SOUND_CLICK4);						
		}
		else if (dudesClicked == 5)
		{
			playSound(SOUND_CLICK5);						
		}
		else if (dudesClicked == 6)
		{
			playSound(SOUND_CLICK6);						
		}
		else if (dudesClicked == 7)
		{
			playSound(SOUND_CLICK7);		
		}
		else
		{
			playSound(SOUND_CLICK);
		}
		
		// Shuffling is disabled once any letter is placed, and clear is enabled.
		mShuffleButton.setEnabled(dudesClicked == 0);
		this.invalidate();

		//Show the clear button
		mClearLetterButton.setEnabled((dudesClicked > 0));
	}

	/**
	 * Posts the sound to the main looper instead of playing it on the calling thread.
	 */
	private void playSoundAsync(final String soundID)
	{
		Runnable runnable = new Runnable() 
		{
			@Override
			public void run() 
			{
				playSound(soundID);
			}
		};
		new Handler(Looper.getMainLooper()).post(runnable);
	}
	
	protected void handleNewGameButton()
	{
		// Presses during an active round are ignored, so the splash button cannot restart a game
		// in progress.
		if (!this.roundActive)
		{
			this.newGame();
		}
	}
 
	//==========================================================================
	// METHODS FOR CHECKING WHETHER A USER'S WORD IS CORRECT AND VALID
	//==========================================================================
	
	// Method to get the String created by the Word Squares
    private String getWordFromSquares()
	{
		// Unfilled squares hold spaces, so trimming drops them; "CAT" typed into six squares gives
		// "CAT".
		char[] userWord = new char[getNumLetters()];
		for(int i = 0; i < mWordSquares.length; i++)
		{
			userWord[i] = mWordSquares[i].getLetter();
		}
		return new String(userWord).trim();
	}

	/*
	 * The returned number says something about the validity of the word that was attempted:
	 *  0 - Valid Word
	 *  1 - Word was invalid
	 *  any other value - Word was already found
	 */
	protected void handleEnterClicked()
	{
		String userWord = getWordFromSquares();
		
		// Uses the return codes described above; the puzzle must be loaded, because
		// mWordDataCollection is used without a null check.
		int valid = mWordDataCollection.validate(userWord);
		if (valid == 0) // a good word
		{

			// Each valid word earns its own score plus the current time score.
			this.mScore += this.getScoreForWord(userWord) + this.mTimeScore;
			
			mScoreLabel.setText(String.valueOf(mScore));
			// Only plays a word sound if the puzzle is not yet finished; otherwise the completion
			// sound below plays instead.
			if (mWordDataCollection.countAnagramsNotFound() != 0)
			{
				// Words that use every letter get a sound of their own.
				if (userWord.length() == this.getNumLetters())
				{
					playSound(SOUND_SIX_LETTER);
				}
				else
				{
					playSound(SOUND_VALID);
				}
			}
			// The lookup uses the exact anagram string that addWordSigns used as the key.
			mWordSignHash.get(userWord).revealFoundWord();
		} 
		else if (valid == 1)
		{
			playSound(SOUND_INVALID);
			// An empty attempt gets "No word entered"; one or two letters get the minimum-length
			// message.
			if (userWord.length() < 3)
			{
				String toastMessage = "Words must have at least 3 letters";
				if (userWord.length() < 1)
				{
					toastMessage = "No word entered";
				}
				if (!mInvalidToastShown)
				{
					Toast wordTooShort = Toast.makeText(this.getContext(), toastMessage, Toast.LENGTH_SHORT);
					wordTooShort.setGravity(Gravity.CENTER, 0, -10);
					wordTooShort.show();
					mInvalidToastShown = true;					
				}
			}
			
		} 
		else // a word was found that was already...
		{
			playSound(SOUND_FOUND);
		}
		
		// Whatever the result, the squares are cleared and all letters are re-enabled.
		clearWordSquares();
		resetDudes();
		mShuffleButton.setEnabled(dudesClicked == 0);
		
		// When no anagrams remain, a 50-point bonus is added, the completion image is shown and
		// the round ends.
		if (mWordDataCollection.countAnagramsNotFound() == 0) 
		{
			mScore = mScore + 50;
			
			mScoreLabel.setText(String.valueOf(mScore));
			playSound(SOUND_PUZZLE_COMPLETE);
			if (mGameOverPanel != null)
			{
				mGameOverPanel.setPuzzleComplete();
				setDudesVisible(false);
				setWordSquaresVisible(false);
				mGameOverPanel.setVisible(true);
			}
			endRound(false);
		}
		
		this.invalidate();
		
	}
	
	//==========================================================================
	// METHODS TO ADD WORD SIGNS AT THE END OF A ROUND
	//==========================================================================
	
	public float addWordSigns(boolean calculateInsetOnly, float horizontalInset)
	{
		clearWordSigns();
		// One group per nine anagrams, rounded up; for example, 20 anagrams give 3 groups.
		int rows = mWordDataCollection.getAnagrams().size()/9; 
		if (mWordDataCollection.getAnagrams().size()%9 > 0) rows++;
	
		// A new hash is made on every call, including the measuring pass, which leaves it empty.
		mWordSignHash = new Hashtable<String, WordSign>();
	
		int columnOffset = (int)horizontalInset;
		
		int xReset = 0;
		int xReuse = 0;
		int groupStartX = 0;
		
		// Groups after the first are offset from the previous group's right edge by twice the
		// inset; with fewer than three groups, the offset is capped at 1.9 sign widths.
		int increment = (int)(horizontalInset * 2.0f);
		
		if (rows < 3)
		{
			increment = Math.min(increment, (int)(WordSign.getImageWidth() * 1.9f));
		}
		
		for(int i = 0; i < mWordDataCollection.getAnagrams().size(); i++) 
		{						
		      // Within a group, column steps downward one sign height at a time, so each group of
		      // nine forms a vertical stack.
		      int currentRow = i/9;
		      int column = i%9;
		      
		      if (column == 0)
		      {
		    	  // A new group starts at the right edge recorded from the ninth sign of the group
		    	  // before it.
		    	  groupStartX = xReuse;	
		      }
		      
		      String anagram = mWordDataCollection.getAnagrams().get(i);
		      WordSign word = new WordSign(anagram, gTheme);
		      int xpos;
		      if (currentRow == 0) // if first set (first group of 9)
		      {
		    	  // The first group's x is the smaller of three quarters of a sign width and the
		    	  // inset.
		    	  xpos = Math.min((int)(WordSign.getImageWidth() * .75f), columnOffset);
		      }
		      else
		      {
		    	  xpos = groupStartX + increment;
		      }
		      int wordLength = this.getNumLetters();
		      // For words of more than six letters, a sign's x is clamped so the whole word fits
		      // within the scoreboard width.
		      if (wordLength > 6)
		      {
		    	  xpos = Math.min(xpos, getMaxXForWordSet(mScoreboardImage.getWidth(), wordLength));
		      }
		      
		      int ypos = this.getValue(this.getWordSignYValues()) + (column * word.getHeight());
		      
		      // The running maximum of sign bottoms is never reset between rounds.
		      mWordSignBottomY = Math.max(mWordSignBottomY, ypos + word.getHeight());
		      
		      word.setLocation(xpos, ypos);
		      
		      // The right edge of the latest sign: its x plus one sign width per letter.
		      xReset = xpos + (anagram.length() * WordSign.getImageWidth());
		      
		      if (column == 8)
		      {
		    	  xReuse = xReset;
		      }
		      
		      // The measuring pass adds nothing to the panel or the hash.
		      if (!calculateInsetOnly)
		      {
			      mWordSignPanel.add(word);
			      mWordSignHash.put(anagram, word);		    	  
		      }
		 }
		
		float leftover = this.getGameWidth() - xReset;
		// The spare width is split into two parts per group; for example, 480 - 380 = 100 over 2
		// groups gives 100 / 4 = 25.
		return (leftover / ((rows - 1) * 2 + 2));
	}

	protected static int getMaxXForWordSet(int scoreboardWidth, int wordLength)
	{
		 // For example, a width of 480, a sign x of 5 and 7 letters of 20 pixels give 480 - 5 -
		 // 140 = 335.
		 return (scoreboardWidth - getValue(WORD_SIGN_X) - (wordLength * WordSign.getImageWidth()));
	}

	
	private WordDataCollection getWordDataCollectionAt(int puzzleIndexToRetrieve) throws Exception
	{
		int count = 0;                  // a counter
        // open the input file
        InputStream inputStream = getContext().getResources().openRawResource(getAnagramTextFileId());
        
        BufferedReader streamReader = new BufferedReader(new InputStreamReader(inputStream));
        // skip the lines before the requested puzzle
        while (count < puzzleIndexToRetrieve && streamReader.readLine() != null) 
        { 
            count++;
        } 

        String line = streamReader.readLine();
        streamReader.close();
        return WordDataCollection.readFromLine(line);
	}
	
	//==========================================================================
	// HELPER METHODS TO ALIGN OBJECTS
	//==========================================================================

	/*
	 * Clear all the words signs that were previously created
	 */
	
	protected void clearWordSigns()
	{
		// Nothing to remove before the first puzzle; the hash itself is kept until addWordSigns
		// replaces it.
		if (mWordSignHash == null) 
		{
			return;
		}
		for(WordSign sign : mWordSignHash.values())
		{	
			mWordSignPanel.remove(sign);
		}
		this.invalidate();
	}
	
	protected void alignDudes() 
	{
		int yPos = getValue(getDudesYValues());
		int clickableLetterCount = dudes.length;
		// Every letter shares one bitmap, so letter 0's width stands for all of them.
		int width = dudes[0].getWidth();
		int clickableLetterTotalWidth = width * clickableLetterCount;
		float totalSpace = this.getGameWidth() - clickableLetterTotalWidth;
		// The gap is the spare width split into count + 1 parts; for example, a width of 480 with
		// 6 letters of 60 leaves 120, giving a gap of 17.
		int minSpaceBetweenClickableLetters = (int)(totalSpace/(clickableLetterCount + 1));
		
		int combinedDudeWithSpaceWidth = width + minSpaceBetweenClickableLetters;
				
		
		int totalWordWidth = clickableLetterTotalWidth + ((clickableLetterCount - 1) * minSpaceBetweenClickableLetters);
		// The row is then centred: 360 + 5*17 = 445 wide, so it starts at (480 - 445) / 2, which
		// is 17 after the cast.
		int spaceBeforeStart = (int)((this.getGameWidth() - totalWordWidth)/2.0);
		
		for(int i = 0; i < dudes.length; i++)
		{
			int xPos = spaceBeforeStart + ((i) * combinedDudeWithSpaceWidth);
			dudes[i].setLocation(xPos, yPos);
		}
		
	}
	
	
	protected void setDudesVisible(boolean visible)
	{
		for(int i = 0; i < dudes.length; i++)
		{
			dudes[i].setVisible(visible);
		}
	}

	private void setWordSquaresVisible(boolean visible)
	{
		for(int i = 0; i < mWordSquares.length; i++)
		{
			mWordSquares[i].setVisible(visible);
		}
	}



	/**
	 * A no-op hook, called when a round starts and ends, for subclasses that show separate squares
	 * on TV devices.
	 */
	protected void setTVWordSquaresVisible(boolean visible)
	{
		return;
	}	
	
	private void revealAllWords()
	{
		// Every sign, found or not, receives revealNotFound; how a found sign reacts is up to
		// WordSign.
		for(WordSign sign : mWordSignHash.values())
		{	
			sign.revealNotFound();
		}
	}
		

	private void setNewGameButtonVisibleAfterDelay()
	{
		Runnable runnable = new Runnable() 
		{
			@Override
			public void run() 
			{
				// Skips showing the button if the round that ended has already been followed by a
				// new one.
				if (mEnterButton.isVisible())
				{
					// a new round has already started
					return;
				}
				if (mHasContinueButton)
				{
			    	mContinueButton.setVisible(true);
				}
				else
				{
			    	mNewGameButton.setVisible(true);		
				}
			}
		};
		
		new Handler(Looper.getMainLooper()).postDelayed(runnable, mNewGameButtonDelay);
	}
	


	private void setNewGameButtonVisibleImmediatelyA()
	{
		// Same choice as the delayed version, made at once and with the same guard against an
		// active round.
		if (mEnterButton.isVisible())
		{
			return;
		}
		if (mHasContinueButton)
		{
	    	mContinueButton.setVisible(true);
		}
		else
		{
	    	mNewGameButton.setVisible(true);		
		}
	}
	
    public void alignSettingsButton()
    {
        System.err.println("onLayout...alignSettingsButton, GamePanel.height:" + mParentView.getHeight());
		if(mSettingsButton != null)
		{
			// Centres the icon in the space below the enter button; for example, a bottom of 600
			// in a view 800 tall with an icon 60 tall gives 600 + 100 - 30 = 670.
			int yBelowControls = mEnterButton.getLocation().y + mEnterButton.getHeight();
			int remainingHeight = mParentView.getHeight() - yBelowControls;
			int halfRemainingHeight = remainingHeight/2;
			int settingsButtonHalfHeight = mSettingsButton.getHeight()/2;
			
			int settingsY = (yBelowControls + halfRemainingHeight) - settingsButtonHalfHeight;
			mSettingsButton.setLocation(mSettingsButton.getLocation().x, settingsY);
			invalidate();
		}
    }

	protected void addTVDirectionalButtons()
	{
	}
	
	protected int getPointsForChar(char c)
	{
		// Case-sensitive: only the uppercase letters listed earn more than 1; every other
		// character, lowercase included, earns 1. For example, 'Q' gives 10.
		switch(c)
		{
		case 'F':
			return 4;
		case 'H':
			return 4;
		case 'V':
			return 4;
		case 'W':
			return 4;
		case 'Y':
			return 4;
			
		case 'B':
			return 3;
		case 'C':
			return 3;
		case 'M':
			return 3;
		case 'P':
			return 3;
			
		case 'D':
			return 2;
		case 'G':
			return 2;
			
		case 'J':
			return 8;
		case 'X':
			return 8;
			
		case 'Q':
			return 10;
		case 'Z':
			return 10;
			
		case 'K':
			return 5;
		}
		return 1;
	}
	
	/*
	 * Template Methods (Hook Methods) to be overridden if a different behavior is warranted
	 */

	public boolean handleKeyDown(int keyCode, KeyEvent event)
	{
		// Default hooks return false, meaning the key is not handled here.
		return false;
	}

	public boolean handleKeyUp(int keyCode, KeyEvent event)
	{
		return false;
	}

	/**
	 * An empty hook for subclasses; the constructor does not call it.
	 */
	protected void initializePuzzleDataHash()
	{
	}
}
