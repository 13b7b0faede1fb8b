package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class WinningTest {
    @Test
    public void resultScreensUnlockTheLinkedLevelsAndSave() throws Exception {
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

        // the progress was saved: a new start reads it back
        GameScreen next = new GameScreen();
        Menu.gameState = game;
        next.loadProgress();
        assertEquals("[2, 0, 0, 1]", Arrays.toString(Arrays.copyOf(next.levelLocks, 4)));
    }
}
