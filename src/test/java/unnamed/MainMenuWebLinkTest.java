/*
 * Starts with the URL_ECAP_GMG app property set. It checks that the menu switches to the variant
 * holding the link item and that firing on that item ends the MIDlet.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

import demo.MainMIDlet;

/** Job 2: URL_ECAP_GMG adds the web-link item; choosing it hands the link over and quits. */
public class MainMenuWebLinkTest {
    @Test
    public void webLinkItemAppearsAndQuits() throws Exception {
        start("URL_ECAP_GMG: http://localhost/\n");
        toMainMenu();
        // The property value reaches serverUrl without the "name: " part or the newline.
        assertEquals("http://localhost/", Menu.serverUrl);
        assertSame(Menu.mainMenuWithLink, Menu.currentMenu);
        assertEquals(TextIds.ITEM_WEB_LINK, Menu.currentMenu[3]);
        for (int i = 0; i < 3; i++) {
            press(DOWN);
        }
        // The hint is read after two extra frames following the last DOWN.
        frames(2);
        assertEquals(TextIds.HINT_MAIN_BASE + TextIds.ITEM_WEB_LINK - 1, Menu.textIndex);
        assertSame(MainMIDlet.getInstance(), MIDletBridge.getCurrentMIDlet());
        press(FIRE);
        assertNotSame(MainMIDlet.getInstance(), MIDletBridge.getCurrentMIDlet());
    }
}
