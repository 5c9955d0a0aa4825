/*
 * Runs the real activity lifecycle under native graphics so the screenshots hold rendered pixels.
 * It then finds the centre of the splash button from its location and size, and sends a raw down
 * and up event through the game view as a finger would. The main looper is idled after each stage
 * so that posted work runs before each capture.
 */
package net.priralia.pressed;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game under Robolectric, its host here: WordGameActivity as Android starts it, a
 * screenshot, a tap on the splash through the game view, another screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartWordGame {

    @Test
    public void start() throws Exception {
        WordGameActivity activity = Robolectric.buildActivity(WordGameActivity.class)
            .create().start().resume().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screenshot: " + screenshot(activity, "target/word-game.png"));

        AbstractWordGamePanel panel = activity.mGameview.mGamePanel;
        int x = panel.mSplashButton.getLocation().x + panel.mSplashButton.getWidth() / 2;
        int y = panel.mSplashButton.getLocation().y + panel.mSplashButton.getHeight() / 2;
        touch(activity.mGameview, MotionEvent.ACTION_DOWN, x, y);
        touch(activity.mGameview, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screenshot: " + screenshot(activity, "target/word-game-round.png"));
    }

    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Both the down time and the event time are now, and a metaState of 0 means no modifier
        // keys are held.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static String screenshot(WordGameActivity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Draws the whole decor view, including the layout around the game, into a bitmap of its
        // current size and writes it as a PNG; the quality value of 100 has no effect on lossless
        // PNG.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The absolute path is printed so the image can be found from the test output.
        return file.getAbsolutePath();
    }
}
