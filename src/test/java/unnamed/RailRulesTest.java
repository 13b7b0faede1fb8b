package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RailRulesTest {
    @Test
    public void onlyTheNewestThreeOfATypeLeaveAndAFullRailWinsLimitMode() throws Exception {
        GameScreen game = LevelPath.play(4);
        // level 4, limit mode: every ball flies at side 0, typed 0 1 0 0 0 0 ...
        game.random = LevelPath.script(0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        Rail rail = game.arena.getRail(0);
        assertEquals(1.64f, rail.getLength(), 1e-5f); // cube 1 + ball radius 0.64
        // 0 1 0 and then 0 1 0 0: the newest three are mixed and stay
        assertTrue(Phone.until(() -> rail.pieceCount() == 4, 600));
        assertEquals(0, Phone.getInt("ballsLanded"));
        assertEquals(1.64f + 4 * 1.28f, rail.getLength(), 1e-5f);
        // 0 1 0 0 0: the newest three leave, 0 1 stays
        assertTrue(Phone.until(() -> Phone.getInt("ballsLanded") == 3, 100));
        assertEquals(2, rail.pieceCount());
        assertEquals(0, rail.getPiece(0).type);
        assertEquals(1, rail.getPiece(1).type);

        // a rail that holds maxBallsPerAxis refuses the next ball: in limit mode the level is won
        game.maxBallsPerAxis = 2;
        assertTrue(Phone.until(() -> game.state != 104, 100));
        assertEquals(80, game.state);
        assertEquals(2, rail.pieceCount());
    }
}
