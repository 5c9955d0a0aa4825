package net.priralia.android.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A button that fills its box with a colour, then draws its image over it.
 */
public class TransparentImageButton extends Button {
    private final Paint mPaint = new Paint();

    public TransparentImageButton(Bitmap image, int backgroundColor) {
        super(image);
        mPaint.setColor(backgroundColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        super.onDraw(canvas);
    }
}
