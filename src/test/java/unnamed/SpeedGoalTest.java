package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SpeedGoalTest {
    @Test
    public void eachParticleOfATargetBallCountsOnceAndTwiceTheTargetWins() throws Exception {
        GameScreen game = LevelPath.play(1);
        // level 1, speed mode, target 20 balls: in threes, type 1 at side 3, then the target
        // type 0 at side 3 and at side 0
        game.targetBallType = 0;
        game.random = LevelPath.script(1, 3, 1, 3, 1, 3, 0, 3, 0, 3, 0, 3, 0, 0, 0, 0, 0, 0);
        for (int i = 0; i < 2000 && game.state == 104; i++) {
            int won = Phone.getInt("wonBalls");
            Phone.frame();
            // a particle counts once, and only those of target balls
            assertTrue(Phone.getInt("wonBalls") <= 2 * Phone.getInt("ballsHit"));
            // the level is won once twice the target is in, not before
            assertEquals(won >= 40 ? 80 : 104, game.state);
        }
        assertTrue(Phone.getInt("wonBalls") >= 40);
        assertTrue(Phone.getInt("ballsLanded") > Phone.getInt("ballsHit"));
    }
}
