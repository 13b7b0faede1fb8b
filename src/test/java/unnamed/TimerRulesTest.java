package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimerRulesTest {
    private static float clock() {
        return (Float) Phone.get("currentTime");
    }

    @Test
    public void defenceCountsDownToAWinLimitCountsUpAndBombsComeUpToNine() throws Exception {
        Phone.start("");
        Phone.toMainMenu();
        GameScreen game = Phone.game;
        LevelPath.toGrid(false);
        LevelPath.pickCard(0);
        LevelPath.intoPlay();
        // level 0, defence mode: 90 s counted down; at 0 the level is won
        game.ballTypes = 1; // every 3 balls leave, so no rail fills
        Phone.frames(100);
        assertEquals(90 - 6f, clock(), 0.2f);
        assertTrue(Phone.until(() -> game.state != 104, 1500));
        assertEquals(80, game.state);
        assertEquals(0f, clock(), 0f);
        assertEquals(90f, LevelPath.elapsed(), 0f);
        LevelPath.results();

        // level 4, limit mode: the clock counts up from 0; a bomb every 15 s, up to 9
        game.levelLocks[4] = 0;
        LevelPath.pickCard(4);
        LevelPath.intoPlay();
        game.ballTypes = 1;
        Phone.frames(100);
        assertEquals(6f, clock(), 0.2f);
        assertTrue(Phone.until(() -> Phone.getInt("bombsLeft") == 1, 200));
        assertEquals(15f, clock(), 0.2f);
        assertTrue(Phone.until(() -> Phone.getInt("bombsLeft") == 9, 2300));
        assertEquals(9 * 15f, clock(), 1f);
        Phone.frames(300);
        assertEquals(9, Phone.getInt("bombsLeft"));
        assertEquals(104, game.state);
    }
}
