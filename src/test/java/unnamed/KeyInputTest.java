/*
 * Drives the static KeyInput directly, with no emulator. pressKey and releaseKey record key
 * events, and each update consumes one of them into keysPressed, keysReleased, keysDown and
 * keysRepeat. The tests check the queue's capacity, held keys, the repeat window, and a four-entry
 * history of key masks that matchesHistory compares against.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** KeyInput's rules: the 5-state queue, held keys, the repeat window and the press history. */
public class KeyInputTest {
    private static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    /**
     * These bit masks are what the key codes above map to in keysDown and the other masks.
     */
    private static final int M_UP = 1, M_DOWN = 2, M_LEFT = 4, M_FIRE = 1048576;

    @Before
    public void clear() {
        // KeyInput's state is static and shared by all tests, so each test starts from an empty
        // queue and history.
        KeyInput.reset();
        KeyInput.clearHistory();
    }

    @Test
    public void queueHoldsFiveStatesAndDropsNewOnesWhenFull() {
        KeyInput.pressKey(UP);
        KeyInput.releaseKey(UP);
        KeyInput.pressKey(DOWN);
        KeyInput.releaseKey(DOWN);
        KeyInput.pressKey(LEFT);
        // the queue is full: these three states are dropped, only the live mask (none) remains
        KeyInput.pressKey(RIGHT);
        KeyInput.releaseKey(RIGHT);
        KeyInput.releaseKey(LEFT);
        // Each of the five queued states gives one update. UP, DOWN and LEFT each show a press,
        // then a release when the following state has no key. The sixth update compares the live
        // mask, which is empty, with the still-held LEFT and reports it released. The seventh
        // update finds no change.
        int[] pressed = {M_UP, 0, M_DOWN, 0, M_LEFT, 0, 0};
        int[] released = {0, M_UP, 0, M_DOWN, 0, M_LEFT, 0};
        for (int i = 0; i < pressed.length; i++) {
            KeyInput.update();
            assertEquals("update " + i, pressed[i], KeyInput.keysPressed);
            assertEquals("update " + i, released[i], KeyInput.keysReleased);
        }
        assertEquals(0, KeyInput.keysDown);
    }

    @Test
    public void emptyQueueKeepsHeldKeysDown() {
        KeyInput.pressKey(FIRE);
        KeyInput.pressKey(LEFT);
        // The two presses queued two states, FIRE and then FIRE with LEFT, so two updates are
        // needed to reach both keys down.
        KeyInput.update();
        KeyInput.update();
        assertEquals(M_FIRE | M_LEFT, KeyInput.keysDown);
        // With the queue empty, updates keep the live mask down but report no new press edge.
        for (int i = 0; i < 3; i++) {
            KeyInput.update();
            assertEquals(M_FIRE | M_LEFT, KeyInput.keysDown);
            assertEquals(0, KeyInput.keysPressed);
        }
        KeyInput.releaseKey(FIRE);
        KeyInput.update();
        assertEquals(M_FIRE, KeyInput.keysReleased);
        assertEquals(M_LEFT, KeyInput.keysDown);
    }

    /** Presses and releases a key, an update for each; gives keysRepeat after the press. */
    private static int tap(int key) {
        KeyInput.pressKey(key);
        KeyInput.update();
        int repeat = KeyInput.keysRepeat;
        KeyInput.releaseKey(key);
        KeyInput.update();
        return repeat;
    }

    @Test
    public void sameKeyWithinFourUpdatesRepeatsForOneUpdate() {
        // The tap presses FIRE at update 1 and releases it at update 2. Pressing again at update 3
        // is two updates later, so it counts as a repeat.
        assertEquals(0, tap(FIRE));
        KeyInput.pressKey(FIRE);
        KeyInput.update();
        assertEquals(M_FIRE, KeyInput.keysRepeat);
        // The key is still held, but the repeat flag lasts only the update of the press.
        KeyInput.update();
        assertEquals(0, KeyInput.keysRepeat);
        KeyInput.releaseKey(FIRE);
        KeyInput.update();
        // UP follows a FIRE press, so it is not a repeat.
        assertEquals(0, tap(UP));
        KeyInput.update();
        // pressed 3 updates after the last press: a repeat; after a repeat the count starts over
        assertEquals(M_UP, tap(UP));
        assertEquals(0, tap(UP));
        KeyInput.update();
        KeyInput.update();
        // pressed 4 updates after the last press: a new press
        assertEquals(0, tap(UP));
    }

    @Test
    public void historyKeepsLastFourPressesAndIdleUpdatesPushEmpty() {
        int[] keys = {42, 35, 49, 35};
        int[] masks = {16384, 32768, 32, 32768};
        // History entries are pushed by pressKey itself, with no update. Only the last four key
        // masks are kept, so UP has already dropped out.
        KeyInput.pressKey(UP);
        for (int key : keys) {
            KeyInput.pressKey(key);
        }
        assertTrue(KeyInput.matchesHistory(masks));
        assertFalse(KeyInput.matchesHistory(new int[] {M_UP}));
        for (int i = 0; i < 10; i++) {
            KeyInput.update();
        }
        // Ten idle updates leave the history as it was.
        assertTrue(KeyInput.matchesHistory(masks));
        KeyInput.update();
        assertFalse(KeyInput.matchesHistory(masks));
        // The eleventh idle update pushes an empty entry at the newest end and drops the oldest
        // one (the star key).
        assertTrue(KeyInput.matchesHistory(new int[] {32768, 32, 32768, 0}));
        KeyInput.clearHistory();
        assertTrue(KeyInput.matchesHistory(new int[4]));
    }
}
