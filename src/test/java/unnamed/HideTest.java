/*
 * Hides the view twice, once on the main menu and once during play on level 1, then checks the
 * game state, the menu screen and the level clock.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import org.junit.Test;

/** Job 15: hiding the screen pauses a level (not the menu), and the level clock stops. */
public class HideTest {
    @Test
    public void hidingPausesPlayAndStopsClock() throws Exception {
        start("");
        toMainMenu();
        // On the menu, hiding leaves state 1 and screen 3 unchanged.
        view.hideNotify();
        frames(3);
        assertEquals(1, game.state);
        assertEquals(3, Menu.screen);
        game.levelLocks[1] = 0;
        LevelPath.toGrid(false);
        LevelPath.pickCard(1);
        LevelPath.intoPlay();
        frames(3);
        // The pause takes effect at once, with no frame run between the hide and the checks.
        view.hideNotify();
        assertEquals(24, game.state);
        assertEquals(112, Menu.screen);
        assertSame(Menu.pauseMenu, Menu.currentMenu);
        float t = (Float) get("currentTime");
        // Twenty frames at 60 ms each would move a running clock by about 1.2 s; the delta of 0
        // requires it to be exactly unchanged.
        frames(20);
        assertEquals(t, (Float) get("currentTime"), 0f);
        assertEquals(24, game.state);
    }
}
