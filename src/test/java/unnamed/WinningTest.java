package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class WinningTest {
    @Test
    public void resultScreensUnlockTheLinkedLevelsQueueTitlesAndSave() throws Exception {
        Phone.start("");
        Phone.toMainMenu();
        GameScreen game = Phone.game;
        assertEquals("[0, 1, 1, 1]", Arrays.toString(Arrays.copyOf(game.levelLocks, 4)));
        LevelPath.toGrid(false);
        LevelPath.pickCard(0);
        LevelPath.intoPlay();
        LevelPath.keys(LevelPath.WIN);
        assertEquals(Arrays.asList(81, 82, 83, 84, 86, 90, 1), LevelPath.results());
        assertEquals(14, Menu.screen);
        // level 0 cleared; the levels its card links to (1 and 2) open; the rest stay locked
        assertEquals("[2, 0, 0, 1]", Arrays.toString(Arrays.copyOf(game.levelLocks, 4)));

        // level 14 won: title 0 is queued and shown (states 87 to 89) before the grid
        game.levelLocks[14] = 0;
        LevelPath.pickCard(14);
        LevelPath.intoPlay();
        LevelPath.keys(LevelPath.WIN);
        assertEquals(Arrays.asList(81, 82, 83, 84, 86, 87, 88, 89, 90, 1), LevelPath.results());
        assertEquals(Arrays.asList(0), Phone.get("pendingTitles"));
        assertEquals(0, game.playerTitles[0]);

        // the progress was saved: a new start reads it back
        GameScreen next = new GameScreen();
        Menu.gameState = game;
        next.loadProgress();
        assertEquals("[2, 0, 0, 1]", Arrays.toString(Arrays.copyOf(next.levelLocks, 4)));
        assertEquals(2, next.levelLocks[14]);
        assertEquals(0, next.playerTitles[0]);
        assertEquals(1, next.playerTitles[1]);
    }
}
