/*
 * Opens level 0 from the grid and checks that the tutorial starts on its first hint. SOFT_LEFT
 * then marks it done at once and drops the state to 100. The state comes back to 101 without
 * further input, and one FIRE starts play (104).
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import org.junit.Test;

/** Job 7: level 0 in normal mode opens with the tutorial; the left soft key skips it. */
public class TutorialTest {
    @Test
    public void leftSoftKeySkipsTheTutorial() throws Exception {
        start("");
        toMainMenu();
        LevelPath.toGrid(false);
        // FIRE on the fresh grid opens the first card, level 0.
        press(FIRE);
        assertTrue(until(() -> game.state == 101, 80));
        assertEquals(0, game.levelIndex);
        assertFalse(game.tutorialDone);
        assertEquals(TextIds.TUTORIAL_HINTS[0], Menu.textIndex);
        press(SOFT_LEFT);
        assertTrue(game.tutorialDone);
        assertEquals(100, game.state);
        assertTrue(until(() -> game.state == 101, 30));
        press(FIRE);
        assertTrue(until(() -> game.state == 104, 20));
    }
}
