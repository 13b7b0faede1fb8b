/*
 * Sets a progress state by hand and opens the stats panel from the main menu. It paints one frame
 * through a Graphics that records every string, then checks that the percentage, cleared count,
 * challenge wins and earned title texts appear. Leaving with the right soft key must return to the
 * menu with the stats entry still selected.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/** Job 4: the stats panel shows completion, cleared levels, challenge wins and titles from the progress. */
public class StatsTest {
    /** One frame painted on a Graphics that also keeps every string drawn. */
    private static List<String> drawnStrings() {
        List<String> drawn = new ArrayList<>();
        J2SEMutableImage image = new J2SEMutableImage(240, 320);
        Graphics2D g2 = (Graphics2D) image.getImage().getGraphics();
        g2.setClip(0, 0, 240, 320);
        view.lastFrameTime = System.currentTimeMillis() - 60;
        // The anonymous subclass stores each string and still passes it on to normal drawing, so
        // the frame renders as usual.
        view.paint(new J2SEDisplayGraphics(g2, image) {
            public void drawString(String s, int x, int y, int anchor) {
                drawn.add(s);
                super.drawString(s, x, y, anchor);
            }
        });
        return drawn;
    }

    @Test
    public void statsComputedFromProgress() throws Exception {
        start("");
        toMainMenu();
        // Only levels 0, 1 and 3 hold 2, the cleared value; level 2 is open (0) and the rest
        // locked (1), giving 3/15.
        byte[] locks = {2, 2, 0, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
        System.arraycopy(locks, 0, game.levelLocks, 0, locks.length);
        // A title holding 0 counts as earned, so the unlock texts of titles 1 and 3 must appear
        // and title 0's must not.
        game.playerTitles[1] = 0;
        game.playerTitles[3] = 0;
        game.challengeTimes[0] = 7;
        game.challengeTimes[1] = 9;
        press(DOWN);
        press(FIRE);
        assertTrue(until(() -> Menu.screen == 10 && Menu.frameTicks > 16, 80));
        List<String> drawn = drawnStrings();
        // 3 cleared levels and 2 titles, 5% each
        assertTrue(drawn.toString(), drawn.contains("25%"));
        assertTrue(drawn.contains("3/15"));
        assertTrue(drawn.contains("7"));
        assertFalse(drawn.contains("9"));
        assertTrue(drawn.contains(Menu.texts[TextIds.TEXT_UNLOCK_BASE + 1]));
        assertTrue(drawn.contains(Menu.texts[TextIds.TEXT_UNLOCK_BASE + 3]));
        assertFalse(drawn.contains(Menu.texts[TextIds.TEXT_UNLOCK_BASE]));
        press(SOFT_RIGHT);
        assertTrue(until(() -> Menu.screen == 3 && Menu.transitionDone, 80));
        assertEquals(1, Menu.selectedIndex);
    }
}
