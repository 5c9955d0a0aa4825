/*
 * Taps through the root component on two stacked buttons in a row to check which one, if either,
 * receives the click.
 */
package net.priralia.android.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComponentTouchTest {
    private final Component mRoot = new Component();
    private final List<Object> mClicked = new ArrayList<Object>();

    /**
     * Each 10-pixel button sits at 5,5 inside the row at 100,50, so it covers root x 105 to 114
     * and y 55 to 64.
     */
    private Button button(Component parent) {
        Button button = new Button(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        button.setLocation(5, 5);
        button.addActionListener(event -> mClicked.add(event.getSource()));
        parent.add(button);
        return button;
    }

    private void tap(int downX, int upX, int y) {
        mRoot.touchDown(downX, y);
        mRoot.touchUp(upX, y);
    }

    @Test
    public void aReleaseReachesTheTopMostVisibleEnabledButtonUnderIt() {
        Component row = new Component();
        row.setLocation(100, 50);
        row.setSize(200, 20);
        mRoot.add(row);
        Button below = button(row);
        Button above = button(row);

        // Because it was added last, above is on top and takes the first tap; once hidden, it
        // passes the second tap to below.
        tap(110, 110, 60);
        above.setVisible(false);
        tap(110, 110, 60);
        assertEquals(Arrays.asList(above, below), mClicked);

        // A tap on a disabled button, a release at 150 away from the button, and a tap at 10
        // outside the row all add no clicks.
        below.setEnabled(false);
        tap(110, 110, 60);
        below.setEnabled(true);
        tap(110, 150, 60);
        tap(10, 10, 60);
        assertEquals(2, mClicked.size());
    }
}
