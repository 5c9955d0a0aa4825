/*
 * Drives TimerPanel on Robolectric's main looper, advancing fake time to check the remaining
 * milliseconds it reports each second and how stop and restart cancel a countdown in progress.
 */
package net.priralia.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerPanelTest {
    private final TimerPanel mTimer = new TimerPanel(null, 10);
    private final List<Long> mTicks = new ArrayList<Long>();

    private void pass(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void countsDownEachSecondToExactlyZeroThenStops() {
        mTimer.addTimerListener(mTicks::add);
        mTimer.restart(3000);
        pass(10);
        assertEquals(Arrays.asList(2000L, 1000L, 0L), mTicks);
    }

    @Test
    public void stopAndRestartEndTheCountInPlay() {
        mTimer.addTimerListener(mTicks::add);
        mTimer.restart(5000);
        pass(1);
        // After one tick at 4000, stopping keeps that as the only entry through five more seconds.
        mTimer.stop();
        pass(5);
        assertEquals(Arrays.asList(4000L), mTicks);

        mTimer.restart(5000);
        pass(1);
        // Restarting mid-count drops the first countdown. After its single second at 4000, only
        // the 2000 count ticks, at 1000 and then 0.
        mTimer.restart(2000);
        pass(10);
        assertEquals(Arrays.asList(4000L, 4000L, 1000L, 0L), mTicks);
    }
}
