/*
 * Turns key events into per-frame key bitmasks. pressKey and releaseKey, called as events arrive,
 * keep keyMask as the set of held keys and push a snapshot of it into a six-slot ring queue;
 * presses also go into a four-entry history. update, called once per frame, pops one snapshot or
 * reads keyMask when the queue is empty, derives pressed and released edges against the previous
 * frame and detects quick double presses. Queuing lets a press and release that both fall between
 * two updates still appear as a press on one frame. All state is static and shared by every
 * caller.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class KeyInput {
    /**
     * Keys held as of the last update; the baseline for the next edge computation.
     */
    public static int keysDown;
    public static int keysPressed;
    public static int keysReleased;
    public static int keysRepeat;
    /**
     * Bits of the last press that did not complete a repeat; cleared once a repeat is found, so a
     * third press starts a new pair.
     */
    public static int pendingTap;
    public static int framesSinceTap;
    public static int keyMask;
    /**
     * Last four recorded presses, oldest at index 0 and newest at index 3; zero entries mark idle
     * gaps.
     */
    private static int[] history = new int[4];
    private static int idleFrames;
    /**
     * Ring of keyMask snapshots; one slot always stays empty to tell full from empty, so at most
     * five snapshots wait at once.
     */
    private static int[] keyQueue = new int[6];
    private static int queueHead;
    private static int queueTail;
    private static boolean debugLog = false;

    private KeyInput() {
    }

    public static final void reset() {
        keysDown = 0;
        keysPressed = 0;
        keysReleased = 0;
        keysRepeat = 0;
        pendingTap = 0;
        framesSinceTap = 0;
        keyMask = 0;

        for(int i = 0; i < 6; ++i) {
            keyQueue[i] = 0;
        }

        queueHead = 0;
        queueTail = 0;
    }

    private static boolean enqueueKey(int keys) {
        // Full queue: the snapshot is dropped and both callers ignore the false result; keyMask is
        // still current, and update falls back to it once the queue drains.
        if ((queueTail + 1) % 6 == queueHead) {
            return false;
        } else {
            keyQueue[queueTail] = keys;
            if (debugLog) {
                System.out.println("push key " + Integer.toHexString(keys));
            }

            queueTail = (queueTail + 1) % 6;
            return true;
        }
    }

    private static int dequeueKey() {
        // Empty queue: the current held set is used, so held keys stay down across frames without
        // new events.
        if (queueTail == queueHead) {
            return keyMask;
        } else {
            int keys = keyQueue[queueHead];
            queueHead = (queueHead + 1) % 6;
            if (debugLog) {
                System.out.println("pop key " + Integer.toHexString(keys));
            }

            return keys;
        }
    }

    public static final void update() {
        int keys = dequeueKey();
        // With keysDown 0b0101 and keys 0b0110, keysPressed is 0b0010 and keysReleased is 0b0001.
        keysPressed = ~keysDown & keys;
        keysReleased = keysDown & ~keys;
        keysDown = keys;
        ++framesSinceTap;
        if (keysPressed != 0) {
            // The same key pressed again within 4 frames counts as a repeat.
            if (pendingTap != 0 && framesSinceTap < 4 && pendingTap == keysPressed) {
                keysRepeat = keysPressed;
                pendingTap = 0;
            } else {
                // framesSinceTap is zeroed here and incremented at the start of each update, so a
                // second press of the same bits is a repeat only if it lands one to three updates
                // later.
                framesSinceTap = 0;
                keysRepeat = 0;
                pendingTap = keysPressed;
            }
        } else if (keysRepeat != 0) {
            keysRepeat = 0;
        }

        // Each recorded press sets idleFrames to 10, so an empty entry is pushed after 10 updates
        // without presses.
        if (idleFrames > 0) {
            --idleFrames;
        } else {
            // Idle for a while: push an empty entry into the key history.
            recordHistory(0);
        }
    }

    /**
     * Compares from the oldest end of the history, so a sequence of n entries must equal
     * history[0] to history[n-1]; it can have at most four entries, and with fewer the newest
     * presses are not compared.
     */
    public static final boolean matchesHistory(int[] sequence) {
        for(int i = 0; i < sequence.length; ++i) {
            if (sequence[i] != history[i]) {
                return false;
            }
        }

        return true;
    }

    public static final void clearHistory() {
        for(int i = 0; i < 4; ++i) {
            history[i] = 0;
        }

    }

    public static final boolean isAnyPressed() {
        return keysPressed != 0;
    }

    public static final boolean isPressed(int mask) {
        return (keysPressed & mask) != 0;
    }

    /**
     * An unmapped key code gives mask 0: keyMask is unchanged, but a snapshot is still queued and
     * a zero entry still enters the history.
     */
    public static final void pressKey(int keyCode) {
        int mask = keyToMask(keyCode);
        keyMask |= mask;
        if (debugLog) {
            System.out.print("press -----> ");
        }

        enqueueKey(keyMask);
        recordHistory(mask);
    }

    public static final void releaseKey(int keyCode) {
        keyMask &= ~keyToMask(keyCode);
        if (debugLog) {
            System.out.print("release <----- ");
        }

        enqueueKey(keyMask);
    }

    /**
     * Drops the oldest entry by shifting toward index 0 and restarts the idle countdown, so a zero
     * entry is recorded only after ten more updates without presses.
     */
    private static void recordHistory(int mask) {
        for(int i = 0; i < 3; ++i) {
            history[i] = history[i + 1];
        }

        history[3] = mask;
        idleFrames = 10;
    }

    /**
     * Maps a key code to one bit; a negative device code and the keypad digit that share a
     * direction give the same bit, e.g. -1 and KEY_NUM2 both give 1. Unknown codes give 0.
     */
    public static final int keyToMask(int keyCode) {
        switch (keyCode) {
            case -7:
                return 131072;
            case -6:
                return 65536;
            case -5:
            case Canvas.KEY_NUM5:
                return 1048576;
            case -4:
            case Canvas.KEY_NUM6:
                return 8;
            case -3:
            case Canvas.KEY_NUM4:
                return 4;
            case -2:
            case Canvas.KEY_NUM8:
                return 2;
            case -1:
            case Canvas.KEY_NUM2:
                return 1;
            case Canvas.KEY_POUND:
                return 32768;
            case Canvas.KEY_STAR:
                return 16384;
            case Canvas.KEY_NUM0:
                return 16;
            case Canvas.KEY_NUM1:
                return 32;
            case Canvas.KEY_NUM3:
                return 128;
            case Canvas.KEY_NUM7:
                return 2048;
            case Canvas.KEY_NUM9:
                return 8192;
            default:
                return 0;
        }
    }
}
