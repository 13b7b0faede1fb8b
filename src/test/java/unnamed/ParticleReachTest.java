package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ParticleReachTest {
    @Test
    public void particlesOfEveryTargetBallReachTheLauncher() throws Exception {
        GameScreen game = LevelPath.play(1);
        java.lang.reflect.Field effect = Hud.class.getDeclaredField("effect");
        effect.setAccessible(true);
        ParticleMesh particles = (ParticleMesh) effect.get(game.hud);
        assertArrayEquals("each particle quad's texture coordinates", particles.uvCoords, particles.mesh.uvData);
        // level 1, speed mode: three target balls at side 2, the side away from the launcher
        game.targetBallType = 0;
        game.random = LevelPath.script(0, 2, 0, 2, 0, 2, 0, 3, 0, 3, 0, 3);
        assertTrue(Phone.until(() -> LevelPath.ballsInPlay() == 3, 200));
        game.launchInterval = 1000;
        assertTrue(Phone.until(() -> Phone.getInt("ballsHit") == 3, 400));
        Phone.frames(500); // time for the particles to fly
        int farSide = Phone.getInt("wonBalls");
        // DOWN turns the cube and moves the launcher up (slot 2 or 3); three more at side 3
        Phone.press(Phone.DOWN);
        game.launchInterval = 2;
        assertTrue(Phone.until(() -> Phone.getInt("ballsHit") == 6, 400));
        game.launchInterval = 1000;
        Phone.frames(500);
        int afterDown = Phone.getInt("wonBalls") - farSide;
        assertEquals("particles counted from side 2, then after DOWN", "6 6", farSide + " " + afterDown);
    }
}
