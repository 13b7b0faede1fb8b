package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import org.junit.Test;

/** Record mode: cleared cards show their record and open; any other card counts as locked. */
public class RecordGridTest {
    private static String hint(int id, String level, String record) {
        return Menu.texts[id].replace('#', level.charAt(0)).replace('*', level.charAt(2)).replace("$", record);
    }

    @Test
    public void onlyClearedCardsOpen() throws Exception {
        start("");
        toMainMenu();
        game.levelLocks[0] = 2;
        game.levelLocks[1] = 2;
        game.levelLocks[2] = 0;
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
        press(RIGHT);
        assertEquals(TextIds.HINT_LOCKED, Menu.textIndex);
        press(FIRE);
        frames(30);
        assertEquals(15, Menu.screen);
        assertEquals(1, game.state);
        press(UP);
        int played = game.challengeTimes[1];
        press(FIRE);
        assertTrue(until(() -> game.state == 101, 80));
        assertEquals(0, game.levelIndex);
        assertTrue(game.tutorialDone);
        assertEquals(played + 1, game.challengeTimes[1]);
        press(FIRE);
        assertTrue(until(() -> game.state == 104, 20));
    }
}
