/*
 * Pauses level 1 with the right soft key, then checks each pause item in turn: Resume restarts the
 * clock, Help opens and returns to the pause menu, and To menu ends at the main menu.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import org.junit.Test;

/** Job 12: the right soft key pauses play; Resume, Help and To menu. */
public class PauseTest {
    private static void pause() {
        press(SOFT_RIGHT);
        // State 24 and screen 112 are already set after the two frames of the press, and only the
        // transition is waited for.
        assertEquals(24, game.state);
        assertEquals(112, Menu.screen);
        assertTrue(until(() -> Menu.transitionDone, 30));
    }

    @Test
    public void resumeHelpAndToMenu() throws Exception {
        LevelPath.play(1);
        pause();
        assertArrayEquals(new int[] {TextIds.ITEM_RESUME, TextIds.ITEM_PAUSE_HELP, TextIds.ITEM_TO_MENU},
                Menu.currentMenu);
        assertEquals(0, Menu.selectedIndex);
        press(FIRE);
        assertTrue(until(() -> game.state == 104, 30));
        assertEquals(false, get("paused"));
        float t = (Float) get("currentTime");
        frames(3);
        // The clock running down again over three frames shows that the resume took effect.
        assertTrue((Float) get("currentTime") < t);
        pause();
        press(DOWN);
        press(FIRE);
        assertTrue(until(() -> Menu.screen == 115 && Menu.frameTicks > 16, 60));
        // While Help is shown, the game stays paused in state 24.
        assertEquals(24, game.state);
        press(SOFT_RIGHT);
        assertTrue(until(() -> Menu.screen == 112 && Menu.transitionDone, 60));
        // Leaving Help returns to the pause menu with Help, index 1, still selected, so one DOWN
        // reaches To menu.
        assertEquals(1, Menu.selectedIndex);
        press(DOWN);
        press(FIRE);
        assertTrue(until(() -> game.state == 1 && Menu.screen == 3 && Menu.transitionDone, 120));
        assertSame(Menu.mainMenu, Menu.currentMenu);
    }
}
