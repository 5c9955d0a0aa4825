package net.priralia.pressed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import net.priralia.android.ui.Component;

/**
 * The panel shown when a round ends: times up, puzzle complete or round ended.
 */
public class GameOverPanel extends Component {
    public static Bitmap gTimesUpBitmap;
    public static Bitmap gPuzzleCompleteBitmap;
    public static Bitmap gRoundEndedBitmap;

    private Bitmap mBitmap = gTimesUpBitmap;

    /**
     * Sized to hold any of the three from the start, since the panel centres it at once.
     */
    public GameOverPanel() {
        setSize(Math.max(gTimesUpBitmap.getWidth(), Math.max(gPuzzleCompleteBitmap.getWidth(), gRoundEndedBitmap.getWidth())),
            Math.max(gTimesUpBitmap.getHeight(), Math.max(gPuzzleCompleteBitmap.getHeight(), gRoundEndedBitmap.getHeight())));
    }

    public void setTimesUp() {
        mBitmap = gTimesUpBitmap;
        invalidate();
    }

    public void setPuzzleComplete() {
        mBitmap = gPuzzleCompleteBitmap;
        invalidate();
    }

    public void setRoundEnded() {
        mBitmap = gRoundEndedBitmap;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, (getWidth() - mBitmap.getWidth()) / 2.0f,
            (getHeight() - mBitmap.getHeight()) / 2.0f, null);
    }
}
