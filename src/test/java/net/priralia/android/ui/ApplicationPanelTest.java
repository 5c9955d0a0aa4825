/*
 * Checks the game width, resolution index and scale of ResolutionProfile, and how
 * ApplicationPanel.getValue chooses from per-resolution tables.
 */
package net.priralia.android.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ApplicationPanelTest {

    @Test
    public void theProfileFollowsTheGameWidth() {
        assertEquals(0, new ResolutionProfile(480, 800).getResolution());
        assertEquals(4, new ResolutionProfile(1080, 2400).getResolution());
        ResolutionProfile narrowHeight = new ResolutionProfile(1200, 1600);
        assertEquals(960, narrowHeight.getGameWidth());
        assertEquals(7, narrowHeight.getResolution());
        assertEquals(2.0f, narrowHeight.getScale(), 0.0f);
    }

    @Test
    public void getValueTakesTheOwnValueElseTheScaledFirst() {
        ApplicationPanel.setResolutionProfile(new ResolutionProfile(720, 1280));

        // At 720 by 1280 the lookup uses index 3. The first table has 30 there. In the second
        // table that entry is -100, and the short third table has no entry there at all; both fall
        // back to the first entry scaled, so 10 becomes 15.
        assertEquals(30, ApplicationPanel.getValue(new int[] { 10, -100, -100, 30 }));
        assertEquals(15, ApplicationPanel.getValue(new int[] { 10, 20, -100, -100, 50 }));
        assertEquals(15, ApplicationPanel.getValue(new int[] { 10, 20 }));
    }
}
