package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.Test;

public class RecordRulesTest {
    /** Ends level `level` with `timeLeft` on the clock (time survived in mode 2) and `score` against
     * the record `old`; gives "new" or "kept", then the record. */
    private static String end(int level, float timeLeft, int score, String old) throws Exception {
        GameScreen game = Phone.game;
        game.startLevel(level);
        Phone.set("currentTime", timeLeft);
        Phone.set("currentScore", score);
        Phone.set("newRecord", false); // as the level's start leaves it
        ((String[]) Phone.get("levelRecords"))[level] = old;
        Method m = GameScreen.class.getDeclaredMethod("recordScore");
        m.setAccessible(true);
        m.invoke(game);
        return ((Boolean) Phone.get("newRecord") ? "new " : "kept ") + game.getLevelRecord(level);
    }

    @Test
    public void eachModeKeepsItsBestAndNormalModeKeepsNone() throws Exception {
        Phone.start("");
        Phone.toMainMenu();
        Menu.gameMode = 15;
        // level 1, mode 0 (240 s): the shortest time
        assertEquals("new 140.0", end(1, 100, 0, "165"));
        assertEquals("kept 140.0", end(1, 100, 0, "140.0"));
        assertEquals("kept 150", end(1, 60, 0, "150"));
        assertEquals("new 180.0", end(1, 60, 0, ""));
        // level 0, mode 1: the highest score
        assertEquals("new 800", end(0, 0, 800, "720"));
        assertEquals("kept 720", end(0, 0, 720, "720"));
        assertEquals("new 0", end(0, 0, 0, ""));
        // level 4, mode 2: the longest survival
        assertEquals("new 130.0", end(4, 130, 0, "120"));
        assertEquals("kept 120", end(4, 110, 0, "120"));
        assertEquals("new 1.0", end(4, 1, 0, ""));
        // normal mode sets no record, however good
        Menu.gameMode = 14;
        assertEquals("kept 165", end(1, 239, 0, "165"));
        assertEquals("kept ", end(0, 0, 999, ""));
    }
}
