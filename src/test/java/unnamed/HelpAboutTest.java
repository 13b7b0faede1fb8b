package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import org.junit.Test;

/** Job 3: Help and About scroll within their bounds and go back to the main menu. */
public class HelpAboutTest {
    /** Holds a key until scrollOffset settles at the given value, then releases it. */
    private static void holdUntil(int key, int offset) {
        view.keyPressed(key);
        assertTrue(until(() -> Menu.scrollOffset == offset, 60));
        frames(2);
        assertEquals(offset, Menu.scrollOffset);
        view.keyReleased(key);
        frame();
    }

    private static void open(int screen) {
        press(FIRE);
        assertTrue(until(() -> Menu.screen == screen && Menu.frameTicks > 16, 80));
        assertEquals(5, Menu.scrollOffset);
    }

    private static void back() {
        press(SOFT_RIGHT);
        assertTrue(until(() -> Menu.screen == 3 && Menu.transitionDone, 80));
    }

    @Test
    public void scrollWithinBoundsAndBack() throws Exception {
        start("");
        toMainMenu();
        press(DOWN);
        press(DOWN);
        open(17);
        press(UP);
        assertEquals(5, Menu.scrollOffset);
        press(DOWN);
        assertEquals(5 - 12, Menu.scrollOffset);
        holdUntil(DOWN, -(470 - 85));
        back();
        assertEquals(2, Menu.selectedIndex);
        press(DOWN);
        open(12);
        holdUntil(DOWN, -(550 - 85));
        holdUntil(UP, 5);
        back();
        assertSame(Menu.mainMenu, Menu.currentMenu);
    }
}
