package net.priralia.android.ui;

/**
 * Told the time left after each second of a TimerPanel's count down.
 */
public interface TimerListener {
    void timerTicked(long millisRemaining);
}
