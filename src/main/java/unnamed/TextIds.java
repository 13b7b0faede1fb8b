package unnamed;

/**
 * Line numbers in /res/common/txt.lang. Menu items 1 to 6 and their hints at HINT_MAIN_BASE + item
 * - 1 must stay in step, because Menu computes one from the other.
 */
public class TextIds {
	public static final int TEXT_SOUND_PROMPT = 0;
	public static final int ITEM_PLAY = 1;
	public static final int ITEM_STATS = 2;
	public static final int ITEM_HELP = 3;
	public static final int ITEM_WEB_LINK = 4;
	public static final int ITEM_ABOUT = 5;
	public static final int ITEM_EXIT = 6;
	public static final int ITEM_NORMAL_MODE = 7;
	public static final int ITEM_RECORD_MODE = 8;
	public static final int ITEM_UNLOCKS = 9;
	public static final int ITEM_BACK = 10;
	public static final int ITEM_LOCKED = 11;
	public static final int ITEM_RESUME = 12;
	public static final int ITEM_PAUSE_HELP = 13;
	public static final int ITEM_TO_MENU = 14;
	public static final int ITEM_SOUND = 15;
	public static final int ITEM_SOUND_ON = 16;
	public static final int ITEM_SOUND_OFF = 17;
	public static final int ITEM_CONFIRM_EXIT = 18;
	public static final int LABEL_SELECT = 19;
	public static final int LABEL_BACK = 20;
	public static final int LABEL_YES = 21;
	public static final int LABEL_NO = 22;
	public static final int TEXT_PRESS_KEY = 23;
	public static final int TEXT_HELP = 24;
	/** Hints for ITEM_PLAY to ITEM_EXIT, 25 to 30. */
	public static final int HINT_MAIN_BASE = 25;
	/** Hints for normal mode, record mode, unlocks and back, 31 to 34. */
	public static final int HINT_GAME_MENU_BASE = 31;
	public static final int HINT_BACK = 34;
	public static final int HINT_SOUND_TOGGLE = 35;
	/** One hint for each of the five titles, 36 to 40; all must stay at or below HINT_LOCKED. */
	public static final int HINT_UNLOCKS_BASE = 36;
	/** Card hints: '#' is the row, '*' the column and '$' the record. */
	public static final int HINT_LOCKED = 41;
	public static final int HINT_LEVEL_OPEN = 42;
	public static final int HINT_LEVEL_CLEARED = 43;
	public static final int HINT_LEVEL_LAST = 44;
	public static final int HINT_RECORD_TIME = 45;
	public static final int HINT_RECORD_SCORE = 46;
	public static final int HINT_RECORD_BEST_TIME = 47;
	public static final int HINT_UNLOCKS_SOFTKEY = 48;
	public static final int TEXT_ABOUT = 49;
	public static final int TEXT_STATS_COMPLETION = 50;
	public static final int TEXT_STATS_LEVELS_TITLE = 51;
	public static final int TEXT_STATS_LEVELS = 52;
	public static final int TEXT_STATS_RECORD_TITLE = 53;
	public static final int TEXT_STATS_RECORD = 54;
	public static final int TEXT_STATS_UNLOCKS_TITLE = 55;
	/** The five title names, 56 to 60; Menu packs them into 8 bits, so they must stay below 256. */
	public static final int TEXT_UNLOCK_BASE = 56;
	public static final int TITLE_NAMES = TEXT_UNLOCK_BASE;
	/** Level panels, by level index: normal mode 61 to 75, record mode 76 to 90. */
	public static final int[] NORMAL_LEVEL_TEXTS = run(61, 15);
	public static final int[] RECORD_LEVEL_TEXTS = run(76, 15);
	public static final int[] LEVEL_INTROS = NORMAL_LEVEL_TEXTS;
	public static final int[] CHALLENGE_INTROS = RECORD_LEVEL_TEXTS;
	/** The twelve tutorial steps, 91 to 102. */
	public static final int[] TUTORIAL_HINTS = run(91, 12);
	public static final int RESULT = 103;
	public static final int RESULT_TIME = 104;
	public static final int RESULT_BALLS = 105;
	/** Third result row for level modes 0, 1 and 2, 106 to 108. */
	public static final int RESULT_MODE = 106;
	public static final int LEVEL_CLEAR = 109;
	public static final int LEVEL_CLEAR_HINT = 110;
	public static final int TITLE_GAINED = 111;
	public static final int FAIL = 112;
	public static final int FAIL_HINT = 113;

	private static int[] run(int first, int length) {
		int[] ids = new int[length];
		for (int i = 0; i < length; i++) {
			ids[i] = first + i;
		}
		return ids;
	}
}
