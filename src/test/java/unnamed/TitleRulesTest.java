package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;

public class TitleRulesTest {
    /** Wins level `level` in record mode with `timeLeft` on the clock and `score`. */
    private static void win(int level, float timeLeft, int score) throws Exception {
        Phone.game.startLevel(level);
        Phone.set("currentTime", timeLeft);
        Phone.set("currentScore", score);
        Method m = GameScreen.class.getDeclaredMethod("winLevel");
        m.setAccessible(true);
        m.invoke(Phone.game);
    }

    @Test
    public void titlesComeForLevel14ThreeRecordsInAModeAndAllLevelsEachOnce() throws Exception {
        Phone.start("");
        Phone.toMainMenu();
        GameScreen game = Phone.game;
        Object titles = Phone.get("pendingTitles");
        Menu.gameMode = 15;
        // level 1, mode 0: the third record break gives title 1, a fourth nothing more
        win(1, 100, 0);
        win(1, 110, 0);
        assertEquals("[]", titles.toString());
        win(1, 120, 0);
        win(1, 130, 0);
        assertEquals("[1]", titles.toString());
        assertEquals(3, ((byte[]) Phone.get("recordBreaks"))[1]);
        // a level that is won without a record break counts nothing
        win(3, 0, 0);
        assertEquals(0, ((byte[]) Phone.get("recordBreaks"))[3]);
        // level 4, mode 2 (longer survival) gives title 2; level 0, mode 1 (higher score) title 3
        win(4, 121, 0);
        win(4, 122, 0);
        win(4, 123, 0);
        win(0, 0, 730);
        win(0, 0, 740);
        win(0, 0, 750);
        assertEquals("[1, 2, 3]", titles.toString());
        // level 14 won: title 0, once
        win(14, 0, 0);
        win(14, 0, 0);
        assertEquals("[1, 2, 3, 0]", titles.toString());
        // every level cleared (2; an open one, 0, is not): title 4, once
        Arrays.fill(game.levelLocks, (byte) 2);
        game.levelLocks[7] = 0;
        win(2, 0, 0);
        assertEquals("[1, 2, 3, 0]", titles.toString());
        game.levelLocks[7] = 2;
        win(2, 0, 0);
        win(2, 0, 0);
        assertEquals("[1, 2, 3, 0, 4]", titles.toString());
        assertEquals("[0, 0, 0, 0, 0]", Arrays.toString(game.playerTitles));
    }
}
