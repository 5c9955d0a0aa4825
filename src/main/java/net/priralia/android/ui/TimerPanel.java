package net.priralia.android.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A centred label that counts a round down once a second on the main looper, showing the time
 * left as m:ss and telling its listeners, down to and including 0.
 */
public class TimerPanel extends Label {
    private static final long SECOND = 1000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<TimerListener> mListeners = new ArrayList<TimerListener>();
    private long mMillisRemaining;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mMillisRemaining = Math.max(0L, mMillisRemaining - SECOND);
            showTime();
            if (mMillisRemaining > 0) {
                mHandler.postDelayed(this, SECOND);
            }
            for (TimerListener listener : new ArrayList<TimerListener>(mListeners)) {
                listener.timerTicked(mMillisRemaining);
            }
        }
    };

    /**
     * @param panel the panel whose tree holds the timer and is redrawn as it counts
     */
    public TimerPanel(ApplicationPanel panel, int fontSize) {
        super("", fontSize);
        setAlignment(1);
        showTime();
    }

    public void addTimerListener(TimerListener listener) {
        mListeners.add(listener);
    }

    public void restart(long millis) {
        mHandler.removeCallbacks(mTick);
        mMillisRemaining = millis;
        showTime();
        mHandler.postDelayed(mTick, SECOND);
    }

    public void stop() {
        mHandler.removeCallbacks(mTick);
    }

    private void showTime() {
        long seconds = (mMillisRemaining + SECOND - 1) / SECOND;
        setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
    }
}
