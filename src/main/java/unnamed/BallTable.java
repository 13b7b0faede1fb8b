package unnamed;

public final class BallTable {
	/**
	 * Fifteen rows of nine values each. Row order matches levelNumbers and defaultRecords, which
	 * also hold 15 entries.
	 */
	public static final float[][] levelParams = {
		{ 1,   300,  3.0f, 3.0f, 3.0f, 3.0f, 7.0f,  90.0f, 30.0f },  
		{ 0,    20,  5.0f, 3.0f, 3.0f, 2.0f, 7.0f, 240.0f, 10.0f },
		{ 1,   100,  3.0f, 3.0f, 4.0f, 2.5f, 7.0f, 120.0f, 30.0f },  
		{ 0,    25,  6.0f, 3.0f, 3.0f, 1.5f, 7.0f, 180.0f, 15.0f },
		{ 2, 99999,  3.0f, 3.0f, 6.0f, 1.5f, 7.0f, 180.0f, 15.0f },
		{ 0,    30,  8.0f, 3.0f, 3.0f, 1.2f, 7.0f, 180.0f, 10.0f }, 
		{ 1,   300,  4.5f, 3.0f, 6.0f, 1.5f, 7.0f, 180.0f, 20.0f }, 
		{ 1,   300,  4.0f, 3.0f, 6.0f, 1.5f, 7.0f, 180.0f, 15.0f },  
		{ 2, 99999,  3.0f, 3.0f, 5.0f, 1.2f, 7.0f, 180.0f, 15.0f },	
		{ 0,    30,  8.0f, 3.0f, 4.0f, 1.0f, 7.0f, 240.0f, 15.0f },	
		{ 1,   300,  3.5f, 3.0f, 6.0f, 1.5f, 7.0f, 180.0f, 20.0f },  
		{ 1,   300,  3.5f, 3.0f, 6.0f, 1.2f, 7.0f, 180.0f, 15.0f },  
		{ 0,    30,  8.0f, 3.0f, 4.0f, 1.0f, 7.0f, 180.0f, 20.0f },  
		{ 1,   300,  3.0f, 3.0f, 6.0f, 1.2f, 7.0f, 180.0f, 10.0f },  
		{ 2, 99999,  2.5f, 3.0f, 5.0f, 1.0f, 7.0f, 180.0f, 10.0f }	
	};	

	/**
	 * The first value runs 1..8 and the second 1..3; together they form 15 distinct pairs.
	 */
	public static final int[][] levelNumbers = {
		{1, 1}, { 2, 1}, { 2, 2}, { 3, 1}, { 3, 2}, { 3, 3}, { 4, 1}, { 4, 2},
		{5, 1}, {5,2}, {6, 1}, {6, 2}, {7, 1}, {7, 2}, {8, 1} 
	};
	
	public static String[] defaultRecords = { "720", "165", "660", "160", "120", "170", "1300", "1300", "160", "150", "1300", "1600", "150", "1800", "90" };
		
	/**
	 * Fourteen rows of one or two indices. Every value lies in 1..14, so each one names a row of
	 * levelParams.
	 */
	public static int[][] pocketTable = {{1, 2}, {3, 4}, {4, 5}, {6}, {6}, {7}, {8}, {9}, {10}, {10, 11}, {12}, {13}, {14}, {14} };

	static {
		String[] titles = {"彩球专家", "灵巧手", "耐力大师", "得分王", "彩球宗师"};
	}
}
