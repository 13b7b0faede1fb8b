/*
 * Marks titles 1 and 3 as awarded, then enters the mode menu and its Titles list. It checks the
 * hints in both menus and the selection kept or reset when leaving each.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import org.junit.Test;

/** Job 5: the mode menu and its Titles list, where awarded titles replace the locked entries. */
public class ModeMenuTest {
    private static void await(int screen) {
        assertTrue(until(() -> Menu.screen == screen && Menu.transitionDone, 80));
    }

    @Test
    public void modeMenuAndUnlocks() throws Exception {
        start("");
        toMainMenu();
        // A title entry of 0 counts as awarded, and the others stay locked.
        game.playerTitles[1] = 0;
        game.playerTitles[3] = 0;
        press(FIRE);
        await(8);
        assertArrayEquals(new int[] {TextIds.ITEM_NORMAL_MODE, TextIds.ITEM_RECORD_MODE, TextIds.ITEM_UNLOCKS,
                TextIds.ITEM_BACK}, Menu.currentMenu);
        assertEquals(TextIds.HINT_GAME_MENU_BASE, Menu.textIndex);
        press(DOWN);
        press(DOWN);
        // Mode-menu hints are HINT_GAME_MENU_BASE plus the selected index.
        assertEquals(TextIds.HINT_GAME_MENU_BASE + 2, Menu.textIndex);
        press(FIRE);
        await(16);
        int L = TextIds.ITEM_LOCKED;
        assertArrayEquals(new int[] {L, TextIds.TEXT_UNLOCK_BASE + 1, L, TextIds.TEXT_UNLOCK_BASE + 3, L},
                Menu.currentMenu);
        assertEquals(TextIds.HINT_UNLOCKS_BASE, Menu.textIndex);
        press(DOWN);
        assertEquals(TextIds.HINT_UNLOCKS_BASE + 1, Menu.textIndex);
        // The right soft key leaves the list with Unlocks, index 2, still selected.
        press(SOFT_RIGHT);
        await(8);
        assertSame(Menu.gameMenu, Menu.currentMenu);
        assertEquals(2, Menu.selectedIndex);
        press(DOWN);
        // Back has its own hint rather than base plus 3.
        assertEquals(TextIds.HINT_BACK, Menu.textIndex);
        press(FIRE);
        await(3);
        assertSame(Menu.mainMenu, Menu.currentMenu);
        // Returning to the main menu resets its selection to Play.
        assertEquals(0, Menu.selectedIndex);
    }
}
