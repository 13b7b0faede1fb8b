package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import org.junit.Test;

/** Record mode: a cleared card's hint shows its record; its level starts without the tutorial. */
public class RecordGridTest {
    private static String hint(int id, String level, String record) {
        return Menu.texts[id].replace('#', level.charAt(0)).replace('*', level.charAt(2)).replace("$", record);
    }

    @Test
    public void clearedCardsShowTheirRecord() throws Exception {
        start("");
        toMainMenu();
        game.levelLocks[0] = 2;
        game.levelLocks[1] = 2;
        press(FIRE);
        assertTrue(until(() -> Menu.screen == 8 && Menu.transitionDone, 80));
        press(DOWN);
        press(FIRE);
        assertTrue(until(() -> Menu.screen == 15 && Menu.frameTicks > 22, 80));
        assertEquals(15, Menu.gameMode);
        // level 0 is a defence level (score), level 1 a speed level (time); the records are the defaults
        assertEquals(TextIds.HINT_RECORD_SCORE, Menu.textIndex);
        assertEquals(hint(TextIds.HINT_RECORD_SCORE, "1-1", "720"), Menu.formattedText);
        press(DOWN);
        frame();
        assertEquals(TextIds.HINT_RECORD_TIME, Menu.textIndex);
        assertEquals(hint(TextIds.HINT_RECORD_TIME, "2-1", "2:45"), Menu.formattedText);
        press(UP);
        press(FIRE);
        assertTrue(until(() -> game.state == 101, 80));
        assertEquals(0, game.levelIndex);
        assertTrue(game.tutorialDone);
        press(FIRE);
        assertTrue(until(() -> game.state == 104, 20));
    }
}
