/*
 * Walks the level grid cursor through every row shape, with level 0 cleared, level 2 locked and
 * all other levels open, and checks each cursor position and hint. The cursor packs row and column
 * as row << 8 | column, so 0x201 is row 2, column 1. Moving to a narrower row keeps the column if
 * that row has it, else clamps to that row's last card. Moving past the top, bottom or row end
 * leaves the cursor where it is.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import org.junit.Test;

/** The normal-mode card grid: cursor moves between rows of 1, 2, 3, 2, 2, 2, 2, 1 cards and the hints. */
public class CardGridTest {
    /**
     * Each press runs two frames, one after the key goes down and one after it comes up. The
     * cursor is compared as hex text so a failure shows row and column as separate digits.
     */
    private static void move(int key, int cursor, int hint) {
        press(key);
        assertEquals(Integer.toHexString(cursor), Integer.toHexString(Menu.cursorPos));
        assertEquals(hint, Menu.textIndex);
    }

    @Test
    public void cursorMovesAndHints() throws Exception {
        start("");
        toMainMenu();
        // Lock value 0 opens a card, 2 marks it cleared and 1 keeps it locked; level 2 is the
        // second card of row 1 (0x101).
        byte[] locks = game.levelLocks;
        java.util.Arrays.fill(locks, (byte) 0);
        locks[0] = 2;
        locks[2] = 1;
        press(FIRE);
        assertTrue(until(() -> Menu.screen == 8 && Menu.transitionDone, 80));
        press(FIRE);
        assertTrue(until(() -> Menu.screen == 14 && Menu.frameTicks > 22, 80));
        int open = TextIds.HINT_LEVEL_OPEN, locked = TextIds.HINT_LOCKED;
        assertEquals(TextIds.HINT_LEVEL_CLEARED, Menu.textIndex);
        move(RIGHT, 0, TextIds.HINT_LEVEL_CLEARED);
        move(DOWN, 0x100, open);
        // formattedText is read after one more frame, once the hint for card 0x100 has been filled
        // in.
        frame();
        assertEquals(Menu.texts[open].replace('#', '2').replace('*', '1'), Menu.formattedText);
        move(RIGHT, 0x101, locked);
        move(RIGHT, 0x101, locked);
        // Row 2 has three cards, so the column stays at 1 going down.
        move(DOWN, 0x201, open);
        move(RIGHT, 0x202, open);
        // Row 1 has only columns 0 and 1, so column 2 clamps to 1.
        move(UP, 0x101, locked);
        move(DOWN, 0x201, open);
        move(RIGHT, 0x202, open);
        move(DOWN, 0x301, open);
        move(LEFT, 0x300, open);
        move(LEFT, 0x300, open);
        move(UP, 0x200, open);
        move(UP, 0x100, open);
        move(UP, 0, TextIds.HINT_LEVEL_CLEARED);
        move(DOWN, 0x100, open);
        move(RIGHT, 0x101, locked);
        // Rows 2 to 6 all have a column 1, so the cursor keeps it all the way down.
        for (int row = 2; row < 7; row++) {
            move(DOWN, row << 8 | 1, open);
        }
        // Row 7 has one card, so column 1 clamps to 0 and the hint changes to the last-level one.
        move(DOWN, 0x700, TextIds.HINT_LEVEL_LAST);
        move(DOWN, 0x700, TextIds.HINT_LEVEL_LAST);
        move(RIGHT, 0x700, TextIds.HINT_LEVEL_LAST);
        move(UP, 0x600, open);
    }
}
