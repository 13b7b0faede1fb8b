/*
 * Starts with no app properties and checks the plain main menu: its item array, each item's hint,
 * and the cursor wrapping both ways.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import org.junit.Test;

/** Job 2: with no URL_ECAP_GMG the main menu is Play, Stats, Help, About, Exit, each with its hint. */
public class MainMenuTest {
    @Test
    public void fiveItemsWithHintsAndWrappingCursor() throws Exception {
        start("");
        toMainMenu();
        // With the property absent, serverUrl is the string "0".
        assertEquals("0", Menu.serverUrl);
        assertSame(Menu.mainMenu, Menu.currentMenu);
        assertArrayEquals(new int[] {TextIds.ITEM_PLAY, TextIds.ITEM_STATS, TextIds.ITEM_HELP, TextIds.ITEM_ABOUT,
                TextIds.ITEM_EXIT}, Menu.currentMenu);
        assertEquals(TextIds.HINT_MAIN_BASE, Menu.textIndex);
        // The fifth DOWN goes from Exit back to Play, hence i % 5.
        for (int i = 1; i <= 5; i++) {
            press(DOWN);
            assertEquals(i % 5, Menu.selectedIndex);
            assertEquals(TextIds.HINT_MAIN_BASE + Menu.currentMenu[i % 5] - 1, Menu.textIndex);
        }
        // UP from Play at index 0 wraps to Exit at index 4.
        press(UP);
        assertEquals(4, Menu.selectedIndex);
        assertEquals(TextIds.HINT_MAIN_BASE + TextIds.ITEM_EXIT - 1, Menu.textIndex);
        assertEquals(3, Menu.screen);
    }
}
