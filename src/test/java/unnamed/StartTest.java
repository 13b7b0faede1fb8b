/*
 * Follows start-up: screen 0 comes first, then 7, then 2 once loading has handed the game its HUD,
 * cup sequence and ground images. A FIRE on screen 2 then leads to screen 3 with the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void logoLoadingTitleThenMainMenu() throws Exception {
        Phone.start("");
        Phone.frames(2);
        assertEquals(0, Menu.screen);
        assertTrue(Phone.until(() -> Menu.screen == 7, 60));
        // the loading screen hands every asset group from 10 to 99 to the game
        assertTrue(Phone.until(() -> Menu.screen == 2, 120));
        assertNotNull(Phone.game.hud);
        assertNotNull(Phone.game.cupSequence);
        assertNotNull(Phone.game.groundUpImages);
        // Twenty-five idle frames show that screen 2 waits for a key rather than moving on by
        // itself.
        Phone.frames(25);
        assertEquals(2, Menu.screen);
        Phone.press(Phone.FIRE);
        assertTrue(Phone.until(() -> Menu.screen == 3, 200));
        assertEquals(Menu.mainMenu, Menu.currentMenu);
    }
}
