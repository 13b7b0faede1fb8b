/*
 * Tests record mode end to end: only a cleared level's card starts play, and winning it shows a
 * run of result states. The win returns to the record grid and adds a challenge win to level 0.
 * The new record and both challenge counts are saved, and a fresh GameScreen reads them back
 * through loadProgress.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class RecordModeTest {
    @Test
    public void onlyClearedLevelsStartAndABeatenRecordCountsAChallengeWin() throws Exception {
        Phone.start("");
        Phone.toMainMenu();
        GameScreen game = Phone.game;
        // 165 is level 1's default record, read before any record is saved.
        assertEquals("165", game.getLevelRecord(1));
        LevelPath.toGrid(true);
        // level 0 is open and level 1 locked: neither starts in record mode
        LevelPath.pickCard(0);
        Phone.frames(40);
        assertEquals(1, game.state);
        LevelPath.pickCard(1);
        Phone.frames(40);
        assertEquals(1, game.state);
        assertEquals(15, Menu.screen);

        // 2 is the cleared value, so level 1's card now starts play in record mode.
        game.levelLocks[1] = 2;
        LevelPath.pickCard(1);
        LevelPath.intoPlay();
        assertEquals(1, game.challengeTimes[1]);
        LevelPath.keys(LevelPath.WIN);
        float time = LevelPath.elapsed();
        assertEquals(Arrays.asList(81, 82, 83, 84, 85, 86, 90, 1), LevelPath.results());
        assertEquals(15, Menu.screen);
        assertEquals(1, game.challengeTimes[0]);

        GameScreen next = new GameScreen();
        Menu.gameState = game;
        next.loadProgress();
        // The saved record is the float elapsed time turned to text, so the two strings match
        // exactly.
        assertEquals(time + "", next.getLevelRecord(1));
        assertEquals(1, next.challengeTimes[0]);
        assertEquals(1, next.challengeTimes[1]);
    }
}
