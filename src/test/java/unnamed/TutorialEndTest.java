/*
 * Plays level 0's tutorial in normal mode with FIRE alone, checking the hint index at each step.
 * After the final press it checks that the tutorial is done and the intro panel (state 101)
 * returns with hint 11. One more FIRE then starts play (104).
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import org.junit.Test;

/** The tutorial's twelve steps: steps 10 and 11 have hints only, and the press after step 11 ends it. */
public class TutorialEndTest {
    @Test
    public void twelveStepsThenIntroPanel() throws Exception {
        start("");
        toMainMenu();
        LevelPath.toGrid(false);
        press(FIRE);
        assertTrue(until(() -> game.state == 101, 80));
        // Each press moves on one step, so eleven presses reach step 11 while the tutorial is
        // still running.
        for (int step = 1; step < 12; step++) {
            press(FIRE);
            assertEquals(TextIds.TUTORIAL_HINTS[step], Menu.textIndex);
        }
        assertEquals(11, getInt("tutorialStep"));
        assertFalse(game.tutorialDone);
        press(FIRE);
        assertTrue(game.tutorialDone);
        assertTrue(until(() -> game.state == 101, 30));
        frames(5);
        assertEquals(TextIds.TUTORIAL_HINTS[11], Menu.textIndex);
        press(FIRE);
        assertTrue(until(() -> game.state == 104, 20));
    }
}
