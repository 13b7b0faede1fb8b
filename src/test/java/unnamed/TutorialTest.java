package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import org.junit.Test;

/** Job 7: level 0 in normal mode opens with the tutorial; fire steps it, the left soft key skips it. */
public class TutorialTest {
    @Test
    public void fireStepsAndLeftSoftKeySkips() throws Exception {
        start("");
        toMainMenu();
        LevelPath.toGrid(false);
        press(FIRE);
        assertTrue(until(() -> game.state == 101, 80));
        assertEquals(0, game.levelIndex);
        assertFalse(game.tutorialDone);
        assertEquals(TextIds.TUTORIAL_HINTS[0], Menu.textIndex);
        for (int step = 1; step <= 2; step++) {
            press(FIRE);
            assertEquals(step, getInt("tutorialStep"));
            assertEquals(TextIds.TUTORIAL_HINTS[step], Menu.textIndex);
            assertEquals(101, game.state);
        }
        press(SOFT_LEFT);
        assertTrue(game.tutorialDone);
        assertEquals(100, game.state);
        assertTrue(until(() -> game.state == 101, 30));
        press(FIRE);
        assertTrue(until(() -> game.state == 104, 20));
    }
}
