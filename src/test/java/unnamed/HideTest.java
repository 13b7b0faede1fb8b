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
        view.hideNotify();
        frames(3);
        assertEquals(1, game.state);
        assertEquals(3, Menu.screen);
        game.levelLocks[1] = 0;
        press(FIRE);
        assertTrue(until(() -> Menu.screen == 8 && Menu.transitionDone, 80));
        press(FIRE);
        assertTrue(until(() -> Menu.screen == 14 && Menu.frameTicks > 22, 80));
        press(DOWN);
        press(FIRE);
        assertTrue(until(() -> game.state == 101, 80));
        press(FIRE);
        assertTrue(until(() -> game.state == 104, 20));
        frames(3);
        view.hideNotify();
        assertEquals(24, game.state);
        assertEquals(112, Menu.screen);
        assertSame(Menu.optionsMenu, Menu.currentMenu);
        float t = (Float) get("currentTime");
        frames(20);
        assertEquals(t, (Float) get("currentTime"), 0f);
        assertEquals(24, game.state);
    }
}
