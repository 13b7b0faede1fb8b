/*
 * Opens the normal-mode grid with only level 2 unlocked beyond the start, tries the locked level 1
 * card, then starts level 2.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import org.junit.Test;

/** Job 6: the normal-mode grid; a locked card does not open, an open one starts its level. */
public class NormalModeTest {
    @Test
    public void lockedCardStaysOpenCardStartsLevel() throws Exception {
        start("");
        toMainMenu();
        game.levelLocks[2] = 0;
        press(FIRE);
        assertTrue(until(() -> Menu.screen == 8 && Menu.transitionDone, 80));
        press(FIRE);
        assertTrue(until(() -> Menu.screen == 14 && Menu.frameTicks > 22, 80));
        assertEquals(14, Menu.gameMode);
        press(DOWN);
        press(FIRE);
        // Thirty frames after firing on the locked card, both the grid screen and state 1 are
        // unchanged.
        frames(30);
        assertEquals(14, Menu.screen);
        assertEquals(1, game.state);
        press(RIGHT);
        press(FIRE);
        // The chosen level starts in state 100 and then moves to 101.
        assertTrue(until(() -> game.state == 100, 60));
        assertEquals(2, game.levelIndex);
        assertTrue(until(() -> game.state == 101, 30));
    }
}
