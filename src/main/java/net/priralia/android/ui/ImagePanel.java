package net.priralia.android.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A bitmap with components drawn over it, sized to the bitmap.
 */
public class ImagePanel extends Component {
    private final Bitmap mImage;

    public ImagePanel(Bitmap image) {
        mImage = image;
        setSize(image.getWidth(), image.getHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(mImage, 0, 0, null);
        paintComponents(canvas);
    }
}
