/*
 * Base for Robolectric tests that drive the word game through its real views. startActivity must
 * run first, because every other helper reads the activity and panel it stores. Taps become
 * down/up touch pairs sent to the game view, and the main looper is idled after each so posted
 * work runs. pass moves the looper clock forward to fire delayed work, and private state is read
 * by reflection through get.
 */
package net.priralia.pressed;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;

import net.priralia.android.ui.Component;
import net.priralia.android.ui.Label;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts WordGameActivity as the README's start does, and plays it as a person would: taps go
 * through the game view's touch events, time passes through the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WordGameTestSupport {
    protected ActivityController<WordGameActivity> controller;
    protected WordGameActivity activity;
    protected AbstractWordGamePanel panel;

    protected void startActivity() {
        controller = Robolectric.buildActivity(WordGameActivity.class).create().start().resume().visible();
        activity = controller.get();
        panel = activity.mGameview.mGamePanel;
        // Runs work posted during create and resume before any test inspects the panel.
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the last component of the path, each component located in the one before it. */
    protected void tap(Component... path) {
        int x = 0;
        int y = 0;
        // Each location is relative to the component before it, so summing gives game-view
        // coordinates; a panel at (10,200) holding a tile at (30,40) sized 60x60 is tapped at
        // (70,270).
        for (Component component : path) {
            x += component.getLocation().x;
            y += component.getLocation().y;
        }
        Component target = path[path.length - 1];
        x += target.getWidth() / 2;
        y += target.getHeight() / 2;
        // Down and up share one timestamp, so the press has no duration.
        long now = SystemClock.uptimeMillis();
        activity.mGameview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.mGameview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Lets handlers posted by the tap run before the next step reads state.
        idle();
    }

    protected void startRound() {
        tap(panel.mSplashButton);
    }

    protected Component buttonPanel() {
        return get(panel, "mButtonPanel");
    }

    protected void tapButton(String name) {
        tap(buttonPanel(), get(panel, name));
    }

    /** Taps the first enabled letter tile showing each letter of the word, in order. */
    protected void spell(String word) {
        for (char letter : word.toCharArray()) {
            for (ClickableLetter dude : panel.dudes) {
                if (dude.isEnabled() && dude.getLetter() == letter) {
                    // The break taps one tile per letter; a letter with no enabled tile is skipped
                    // without failing.
                    tap(panel.mClickableLetterPanel, dude);
                    break;
                }
            }
        }
    }

    protected void enterWord(String word) {
        spell(word);
        tapButton("mEnterButton");
    }

    protected String squares() {
        StringBuilder letters = new StringBuilder();
        for (WordSquare2021 square : panel.mWordSquares) {
            letters.append(square.getLetter());
        }
        return letters.toString();
    }

    protected static String text(Label label) {
        return get(label, "mText");
    }

    protected boolean played(int rawResId) {
        // Reaches the sound pool through two private fields so Robolectric's shadow can report
        // played resources.
        SoundPool pool = get(get(panel, "mSoundManager"), "mSoundPool");
        return shadowOf(pool).wasResourcePlayed(rawResId);
    }

    @SuppressWarnings("unchecked")
    protected static <T> T get(Object object, String name) {
        // Walks up the class hierarchy, so a field declared in a superclass is still found and a
        // subclass field of the same name wins.
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        // Fails the test naming the field when no class in the hierarchy declares it.
        throw new AssertionError("no field " + name);
    }
}
