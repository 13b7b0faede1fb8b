package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest {
    @Test
    public void ballsAreCaughtTurnWithTheCubeLeaveInThreesAndTheBombClears() throws Exception {
        Phone.start("");
        Phone.toMainMenu();
        LevelPath.toGrid(false);
        LevelPath.pickCard(0);
        LevelPath.intoPlay();
        GameScreen game = Phone.game;
        Arena arena = game.arena;
        // level 0: a ball every 3 s; 3 of a type leave. Draws (type, side): A (0, 3), a ball
        // (2, 2), then B, C, D (1, 0)
        game.random = LevelPath.script(0, 3, 2, 2, 1, 0, 1, 0, 1, 0);

        int frames = 0;
        while (LevelPath.ballsInPlay() == 0 && frames++ < 100) {
            Phone.frame();
        }
        assertTrue("first launch after 3 s, not " + frames * 0.06f, frames >= 48 && frames <= 52);
        Ball a = null;
        for (Ball b : game.balls) {
            a = b.inPlay ? b : a;
        }
        assertEquals(3, a.direction);
        Ball first = a;
        assertTrue(Phone.until(() -> first.captured, 300));
        assertEquals(1, arena.getRail(3).pieceCount());
        assertEquals(3, a.getRailAxis());

        // UP turns the cube and the ball with it; a second turn waits until the balls settle
        assertTrue(Phone.until(() -> arena.canRotate, 50));
        Phone.press(Phone.UP);
        int turned = a.getRailAxis();
        assertTrue("axis " + turned, turned == 4 || turned == 5);
        assertEquals(0, arena.getRail(3).pieceCount());
        Phone.press(Phone.DOWN); // too soon: the balls are still turning
        assertEquals(turned, a.getRailAxis());
        assertTrue(Phone.until(() -> arena.canRotate, 50));
        Phone.frames(15);
        assertEquals(1.64f, Math.abs(a.getZ()), 0.01f);
        // RIGHT turns the cube about the other axis: the ball goes from z to x
        Phone.press(Phone.RIGHT);
        int side = a.getRailAxis();
        assertTrue("axis " + side, side == 0 || side == 1);
        Phone.frames(15);
        assertEquals(1.64f, Math.abs(a.getX()), 0.01f);

        // B, C, D meet on the rail at side 0 and leave it together, scoring their combo of 3
        assertTrue(Phone.until(() -> Phone.getInt("ballsLanded") == 3, 600));
        assertEquals(side == 0 ? 1 : 0, arena.getRail(0).pieceCount());
        assertEquals(40, Phone.getInt("currentScore"));

        // a bomb comes after 30 s; fire drops it and every ball held on the rails lands
        assertTrue(Phone.until(() -> Phone.getInt("bombsLeft") == 1, 500));
        assertEquals(30, LevelPath.elapsed(), 0.2f);
        int held = 0;
        for (int i = 0; i < 6; i++) {
            held += arena.getRail(i).pieceCount();
        }
        assertTrue(held > 0);
        Phone.press(Phone.FIRE);
        assertEquals(0, Phone.getInt("bombsLeft"));
        for (int i = 0; i < 6; i++) {
            assertEquals(0, arena.getRail(i).pieceCount());
        }
        assertEquals(3 + held, Phone.getInt("ballsLanded"));
    }
}
