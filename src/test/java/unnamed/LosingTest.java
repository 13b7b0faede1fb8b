package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LosingTest {
    @Test
    public void fullRailOrTimeUpLosesThenFireRetriesAndRightSoftKeyLeaves() throws Exception {
        GameScreen game = LevelPath.play(1);
        // level 1, speed mode, 240 s: rails that hold one ball, and two balls for side 0
        game.maxBallsPerAxis = 1;
        game.random = LevelPath.script(0, 0, 1, 0);
        assertTrue(Phone.until(() -> game.state != 104, 600));
        assertEquals(106, game.state);
        assertEquals(1, game.arena.getRail(0).pieceCount());
        Phone.frame();
        Phone.press(Phone.FIRE); // too early: the panel is still opening
        assertEquals(107, game.state);
        Phone.frames(15);
        Phone.press(Phone.FIRE);
        assertTrue(Phone.until(() -> game.state == 100, 30));
        assertEquals(0, game.arena.getRail(0).pieceCount());
        assertEquals(240f, (Float) Phone.get("currentTime"), 0f);

        // the retry runs until time is up: no rail fills, as every 3 balls are of one type
        game.maxBallsPerAxis = 7;
        game.ballTypes = 1;
        LevelPath.intoPlay();
        assertTrue(Phone.until(() -> game.state != 104, 4100));
        assertEquals(106, game.state);
        assertEquals(0f, (Float) Phone.get("currentTime"), 0f);
        Phone.frames(16);
        Phone.press(Phone.SOFT_RIGHT);
        assertTrue(Phone.until(() -> game.state == 90, 30));
        assertTrue(Phone.until(() -> game.state == 1, 100));
        assertEquals(14, Menu.screen);
    }
}
