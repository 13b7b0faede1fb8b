package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import demo.MainMIDlet;

public class KeySequencesTest {
    @Test
    public void openAllDebugEditorTitleAndWin() throws Exception {
        Phone.start("");
        Phone.toMainMenu();
        GameScreen game = Phone.game;
        assertEquals(1, game.levelLocks[2]);
        LevelPath.keys(LevelPath.OPEN_ALL);
        for (byte lock : game.levelLocks) {
            assertEquals(0, lock);
        }
        LevelPath.toGrid(false);
        LevelPath.pickCard(2);
        assertTrue(Phone.until(() -> game.state == 101, 200));
        LevelPath.keys(LevelPath.WIN); // outside play it wins nothing
        assertEquals(101, game.state);
        LevelPath.intoPlay();

        // level 2: the debug editor stops the level; its keys edit the launch interval (row 0)
        // and the balls a shot takes (row 2)
        LevelPath.keys(LevelPath.DEBUG);
        assertTrue(MainMIDlet.isDebugMode);
        Object time = Phone.get("currentTime");
        LevelPath.keys(Phone.RIGHT, Phone.DOWN, Phone.DOWN, Phone.LEFT);
        assertEquals(time, Phone.get("currentTime"));
        assertEquals(2.6f, game.launchInterval, 0.001f);
        assertEquals(2, game.ballsPerShot);
        // off again: the level starts over (state 103, then 100) with the edited values
        LevelPath.keys(LevelPath.DEBUG);
        assertFalse(MainMIDlet.isDebugMode);
        assertTrue(Phone.until(() -> game.state == 100, 5));
        assertEquals(2, game.ballsPerShot);
        assertEquals(120f, (Float) Phone.get("currentTime"), 0f);

        // title 3 queued, then the level won: the title screens come before the grid
        LevelPath.intoPlay();
        LevelPath.keys(LevelPath.TITLE);
        assertEquals(Arrays.asList(3), Phone.get("pendingTitles"));
        LevelPath.keys(LevelPath.WIN);
        assertEquals(Arrays.asList(81, 82, 83, 84, 86, 87, 88, 89, 90, 1), LevelPath.results());
        assertEquals(2, game.levelLocks[2]);
    }
}
