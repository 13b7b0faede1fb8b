package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Takes the phone to a level and through its result screens the way a player does, by keys. */
final class LevelPath {
    static final int[] OPEN_ALL = {Phone.STAR, Phone.POUND, '1', Phone.POUND};
    static final int[] WIN = {Phone.STAR, Phone.POUND, '2', Phone.POUND};
    static final int[] TITLE = {Phone.STAR, Phone.POUND, '3', Phone.POUND};
    static final int[] DEBUG = {Phone.STAR, Phone.POUND, '0', Phone.POUND};

    static void keys(int... codes) {
        for (int code : codes) {
            Phone.press(code);
        }
    }

    /** A fresh phone in play on the given level of normal mode, opened if it was locked. */
    static GameScreen play(int level) throws Exception {
        Phone.start("");
        Phone.toMainMenu();
        Phone.game.levelLocks[level] = 0;
        toGrid(false);
        pickCard(level);
        intoPlay();
        return Phone.game;
    }

    /** Main menu -> Play -> Normal or Record mode: the level grid, Menu screen 14 or 15. */
    static void toGrid(boolean record) {
        Phone.press(Phone.FIRE);
        assertTrue(Phone.until(() -> Menu.screen == 8 && Menu.transitionDone, 200));
        if (record) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        int grid = record ? 15 : 14;
        assertTrue(Phone.until(() -> Menu.screen == grid && Menu.nextScreen == -1, 200));
    }

    /** On the grid: the cursor to the level's card (rows of 1, 2, 3, 2, 2, 2, 2, 1), then fire. */
    static void pickCard(int level) {
        keys(Phone.UP, Phone.UP, Phone.UP, Phone.UP, Phone.UP, Phone.UP, Phone.UP);
        int row = 0;
        for (; level >= Menu.cardGrid[row].length; row++) {
            level -= Menu.cardGrid[row].length;
        }
        for (int i = 0; i < row; i++) {
            Phone.press(Phone.DOWN);
        }
        for (int i = 0; i < level; i++) {
            Phone.press(Phone.RIGHT);
        }
        Phone.press(Phone.FIRE);
    }

    /** From the level's start through its intro panel (and level 0's tutorial, skipped) to play. */
    static void intoPlay() {
        assertTrue(Phone.until(() -> Phone.game.state == 101, 200));
        if (!Phone.game.tutorialDone) {
            Phone.press(Phone.SOFT_LEFT);
            assertTrue(Phone.until(() -> Phone.game.state == 101, 100));
        }
        Phone.press(Phone.FIRE);
        assertTrue(Phone.until(() -> Phone.game.state == 104, 50));
    }

    /**
     * Plays the result screens back to the grid (state 1), a key at each screen that waits for
     * one; gives the states seen, in order.
     */
    static List<Integer> results() {
        List<Integer> seen = new ArrayList<>();
        for (int i = 0; i < 600 && Phone.game.state != 1; i++) {
            int s = Phone.game.state;
            if (seen.isEmpty() || seen.get(seen.size() - 1) != s) {
                seen.add(s);
            }
            if (i % 20 == 19 && (s == 81 || s == 84 || s == 85 || s == 88)) {
                Phone.press(Phone.FIRE);
            } else {
                Phone.frame();
            }
        }
        seen.add((int) Phone.game.state);
        return seen;
    }

    /** A Random for game.random that gives spawnBall these draws (type, direction, ...) in a loop. */
    static Random script(int... draws) {
        return new Random() {
            int next;

            @Override
            public int nextInt() {
                return draws[next++ % draws.length];
            }
        };
    }

    /** Balls in flight or on a rail. */
    static int ballsInPlay() {
        int n = 0;
        for (Ball b : Phone.game.balls) {
            n += b.inPlay ? 1 : 0;
        }
        return n;
    }

    static float elapsed() {
        return (Float) Phone.get("totalTime") - (Float) Phone.get("currentTime");
    }
}
