/*
 * Opens the quit prompt from the main menu twice. The first time it takes the prompt's first item,
 * which returns to the main menu with Exit still selected and its hint shown. The second time it
 * takes the item below, which ends the MIDlet.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

import demo.MainMIDlet;

/** Job 13: Exit opens the quit prompt; Back returns to the menu, Confirm exit destroys the MIDlet. */
public class ExitTest {
    private static void openQuitPrompt() {
        press(FIRE);
        assertTrue(until(() -> Menu.screen == 18 && Menu.transitionDone, 80));
        assertSame(Menu.quitMenu, Menu.currentMenu);
        assertEquals(0, Menu.selectedIndex);
    }

    @Test
    public void backThenConfirmExit() throws Exception {
        start("");
        toMainMenu();
        // UP from Play, at index 0, wraps to Exit at index 4.
        press(UP);
        openQuitPrompt();
        press(FIRE);
        assertTrue(until(() -> Menu.screen == 3 && Menu.transitionDone, 80));
        assertSame(Menu.mainMenu, Menu.currentMenu);
        assertEquals(4, Menu.selectedIndex);
        frame();
        // A main-menu hint index is HINT_MAIN_BASE plus the item's id minus 1.
        assertEquals(TextIds.HINT_MAIN_BASE + TextIds.ITEM_EXIT - 1, Menu.textIndex);
        openQuitPrompt();
        press(DOWN);
        // The MIDlet is checked to still be current before the confirm, so the later assertNotSame
        // shows that FIRE ended it.
        assertSame(MainMIDlet.getInstance(), MIDletBridge.getCurrentMIDlet());
        press(FIRE);
        assertNotSame(MainMIDlet.getInstance(), MIDletBridge.getCurrentMIDlet());
    }
}
