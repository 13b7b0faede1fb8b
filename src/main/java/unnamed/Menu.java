/*
 * Runs the game's menus and front-end screens as one static state machine. render is called once
 * per frame: it latches the keys, applies any shake offset, then draws and advances whichever
 * screen the screen field names. Screens change either at once or in two steps: changeScreen or
 * handleInput sets nextScreen, and a menu slide, panel or wipe animation finishes before screen
 * takes the new value. frameTicks times these animations and is reset at each change. Menu item
 * positions live in the shared itemX, itemY and menuStep arrays, which setTransition seeds and
 * drawMenuItemsAnimated steps. Progress, sound and level start go through the GameScreen stored by
 * the constructor, so it must exist before loadAssets runs.
 */
package unnamed;

import demo.MainMIDlet;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The ITEM_, TEXT_, HINT_ and LABEL_ constants used as indices into texts are inherited from
 * TextIds. Every field is static, so all Menu instances share one state.
 */
public final class Menu extends TextIds {
  /**
   * Screen id tested by render's switch. The ids handled are 0 to 3, 6 to 12 and 14 to 18 for the
   * front end, and 111 to 115 around play.
   */
  public static int screen;
  /**
   * 14 means normal mode and 15 means record mode, matching the card screen ids. selectedIndex =
   * gameMode - 14 relies on this, giving 0 or 1, which are the positions of those two items in
   * gameMenu.
   */
  public static int gameMode;
  /**
   * Frame counter that times every animation. changeScreen and many branches set it to 0, render
   * adds 1 at the end of each frame except on screen 112, and loadStageImages adds extra steps to
   * hurry its bar.
   */
  public static int frameTicks;
  public static int levelIndex;
  /**
   * Each entry holds a text index shifted up 8 bits; screen 8 shifts it back when it writes labels
   * into unlocksMenu.
   */
  public static int[] titleTextIds;
  /**
   * Menus are arrays of indices into texts. handleInput compares the selected entry against ITEM_
   * constants, so an item's action follows its id, not its position.
   */
  public static final int[] mainMenu = {ITEM_PLAY, ITEM_STATS, ITEM_HELP, ITEM_ABOUT, ITEM_EXIT};
  public static final int[] mainMenuWithLink = {ITEM_PLAY, ITEM_STATS, ITEM_HELP, ITEM_WEB_LINK, ITEM_ABOUT, ITEM_EXIT};
  public static final int[] gameMenu = {ITEM_NORMAL_MODE, ITEM_RECORD_MODE, ITEM_UNLOCKS, ITEM_BACK};
  /**
   * Starts with every entry locked. Screen 8 overwrites entries in place for titles already
   * earned, and nothing in this class sets them back.
   */
  public static final int[] unlocksMenu = {ITEM_LOCKED, ITEM_LOCKED, ITEM_LOCKED, ITEM_LOCKED, ITEM_LOCKED};
  public static final int[] pauseMenu = {ITEM_RESUME, ITEM_PAUSE_HELP, ITEM_TO_MENU};
  public static final int[] soundMenuOn = {ITEM_SOUND_ON, ITEM_BACK};
  public static final int[] soundMenuOff = {ITEM_SOUND_OFF, ITEM_BACK};
  public static final int[] quitMenu = {ITEM_BACK, ITEM_CONFIRM_EXIT};
  /**
   * Image slots are fixed indices shared across methods. loadStageImages fills tileImages 3, 4, 5,
   * 9, 10, 12, 16 and 17, spriteImages 4 and all four arrowImages; loadAssets sets tileImages 6,
   * and screen 7 clears tileImages 11.
   */
  public static Image[] spriteImages = new Image[20];
  public static Image[] tileImages = new Image[25];
  public static Image[] arrowImages = new Image[4];
  /**
   * Vertical offset of the help or about text. 5 shows the top, and drawScrollingText moves it by
   * 12 per frame between 5 and -(range - 85).
   */
  public static int scrollOffset;
  public static int[] currentMenu;
  private static LangLoader textLoader = new LangLoader();
  public static BitmapFont smallFont;
  public static BitmapFont menuFont;
  public static String[] texts;
  /**
   * Set on entering the quit prompt so drawBottomBar can remap the hint once; that same draw
   * clears it.
   */
  public static boolean quitPromptOpened;
  public static String resourcePath = "/res/common";
  public static GameScreen gameState;
  public static Graphics graphics;
  public static int prevScreen;
  /**
   * Pending screen, where -1 means none. Screens 113 and 114 also store -3 here while a panel
   * opens and -4 while it closes.
   */
  public static int nextScreen = -1;
  /**
   * Wipe cells, 10 rows by 8 columns of 16 px, which tile the 128 by 160 screen. Each value is the
   * side of the black square drawn in that cell, from 0 (open) to 16 (covered).
   */
  public static int[][] gridValues = null;
  /**
   * Marks cells a wipe pass has already written this frame, so a value pushed outward is not
   * pushed again in the same pass.
   */
  public static boolean[][] gridVisited = null;
  public static Image cardBanner;
  public static Image menuBackground;
  public static Image logoImage;
  public static Image menuBackground2;
  public static boolean imagesLoaded = false;
  /**
   * Link opened by the web menu item. "0" means none and selects mainMenu instead of
   * mainMenuWithLink.
   */
  public static String serverUrl;
  /**
   * While shaking, render offsets drawing by shakeAmount on the axis named by shakeAxis (0
   * horizontal, otherwise vertical). The sign flips each frame, and the amount drops by one per
   * frame until it reaches 0.
   */
  public static boolean shaking;
  public static int shakeAmount;
  public static int shakeAxis;
  public static Random random = new Random();
  /**
   * Per-item animation state, sized 10, so a menu may hold at most 10 items. menuStep counts
   * frames into an item's animation and starts negative to delay later items.
   */
  public static int[] menuStep;
  public static int[] itemY;
  public static int[] itemX;
  /**
   * Highlight level from 0 to 6; drawMenuItems uses it to pick a 16 px band of the menu bar image.
   */
  public static int[] itemHighlight;
  /**
   * Resting y of each item, set by loadStageImages to 10 + 17 * idx.
   */
  public static int[] itemRestY;
  /**
   * Sound choice from the prompt or the sound menu. It is handed to GameScreen.setSoundEnabled
   * after loading and on each toggle.
   */
  public static boolean musicOn;
  /**
   * Kind of the running menu animation passed to setTransition. transitionDone stays false until
   * drawMenuItemsAnimated finishes it, and most screens wait for it before acting on nextScreen or
   * input.
   */
  public static int transitionType;
  /**
   * Marquee offset for menu labels wider than 112 px. One counter is shared by all such items.
   */
  public static int textScroll;
  public static boolean transitionDone = true;
  /**
   * Index into currentMenu of the highlighted item; prevIndex keeps the one it replaced.
   */
  public static int selectedIndex;
  public static int prevIndex;
  /**
   * Horizontal scroll of the hint bar text. Each bar draw lowers it by 1, and setTextIndex resets
   * it.
   */
  public static int textScrollX;
  /**
   * Hint bar geometry. drawBarAt swaps in its arguments and restores these after one draw.
   */
  public static int barY = 119;
  public static int barHeight = 16;
  public static int barYBase = 108;
  public static int barWidth = 160;
  public static int textIndex;
  /**
   * Count of hint characters revealed. It grows by 2 per bar draw up to the text length, and
   * setTextIndex resets it.
   */
  public static int textCharCount;
  /**
   * Copy of the current hint used on card screens 14 and 15, where drawBottomBar substitutes the
   * placeholders in place.
   */
  public static String formattedText;
  /**
   * Tells screen 114 whether its panel reopens after closing. changeScreen(114) sets it and the
   * close key clears it.
   */
  public static boolean introPending = true;
  /**
   * Current scroll of the card map. drawCardGrid moves it 20 px per frame toward targetOffsetX and
   * targetOffsetY, and updateCursor sets the targets so the chosen card lands at x 64, y 40.
   */
  public static int offsetX = 0;
  public static int offsetY = 40;
  public static int targetOffsetX;
  public static int targetOffsetY = 40;
  /**
   * Number of cards, summed by initCardGrid over all rows; the layout it builds has 15.
   */
  public static int cardTotal;
  /**
   * Card under the cursor, packed as row << 8 | column. For example, 0x201 is row 2, column 1.
   */
  public static int cursorPos;
  /**
   * Eight rows holding 1, 2, 3, 2, 2, 2, 2 and 1 cards. Each card is an int[8]: slot 0 is x, 1 is
   * y, 2 is a kind that also picks the image column, 3 is a flag set on every row but the first,
   * and 5 is the card's order number.
   */
  public static int[][][] cardGrid = new int[8][][];
  /**
   * Connector flags per card, with the same row and column shape as cardGrid; drawCardGrid draws a
   * connector piece for each nonzero slot.
   */
  public static int[][][] levelLinks;
  /**
   * keysDown holds the bits held this frame and keysPressed the bits pressed this frame, both
   * copied from KeyInput by readKeys. keysRepeat and repeatTicks track quick repeats of the same
   * keys.
   */
  public static int keysDown;
  public static int keysPressed;
  public static int keysRepeat;
  public static int lastKeysPressed;
  public static int repeatTicks;
  /**
   * Bit set built by addKeyFlag and removeKeyFlag from raw key codes.
   */
  public static int keyFlags;
  /**
   * Ring buffer of keyFlags snapshots. One slot always stays empty to tell full from empty, so it
   * holds at most 5.
   */
  private static final int MAX_KEY_QUEUE = 6;
  private static int[] keyQueue = new int[MAX_KEY_QUEUE];
  private static int queueTail;
  private static int queueHead;

  /**
   * Keeps the game in a static field, so the most recently built Menu decides which GameScreen
   * every static method uses.
   */
  public Menu(GameScreen game) {
    gameState = game;
  }

  /**
   * Loads startup images, fonts, texts and the card layout, then sets screen 0. The constructor
   * must have set gameState first, because initCardGrid reads progress through it. An IOException
   * in the first block skips the rest of that block, including titleTextIds.
   */
  public static void loadAssets() {
    try {
      logoImage = Image.createImage(resourcePath + "/logo.png");
      tileImages[6] = Image.createImage(resourcePath + "/load1.png");
      // Runs before any screen chooses between mainMenu and mainMenuWithLink, both of which
      // compare serverUrl against "0".
      loadServerUrl();
      // Loads progress and lays out the map. It also sets gameMode to 0 until a mode is chosen.
      initCardGrid(0);
      titleTextIds = new int[5];
      for (int idx = 0; idx < 5; idx++) {
        // + binds tighter than <<, so each entry is (TEXT_UNLOCK_BASE + idx) << 8.
        titleTextIds[idx] = TEXT_UNLOCK_BASE + idx << 8;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    // Sized 10 to match the largest menu; itemRestY is created later, by loadStageImages.
    itemHighlight = new int[10];
    menuStep = new int[10];
    itemY = new int[10];
    itemX = new int[10];
    // The results are discarded; these calls only draw four values from the shared Random.
    randomInRange(0, 88);
    randomInRange(0, 88);
    randomInRange(0, 120);
    randomInRange(0, 120);
    // texts is indexed by the ITEM_, TEXT_, HINT_ and LABEL_ constants throughout, so it must be
    // loaded before the first draw that uses it.
    texts = textLoader.load(resourcePath + "/txt.lang");
    // The empty string serves only to reach a Class for getResourceAsStream, which resolves the
    // absolute path from the root of the application's resources.
    smallFont = new BitmapFont(new DataInputStream("".getClass().getResourceAsStream(resourcePath + "/fontSmall.ssf")));
    menuFont = new BitmapFont(new DataInputStream("".getClass().getResourceAsStream(resourcePath + "/fontMenu.ssf")));
    new BitmapFont(new DataInputStream("".getClass().getResourceAsStream(resourcePath + "/fontCrono.ssf")));
    new BitmapFont(new DataInputStream("".getClass().getResourceAsStream(resourcePath + "/fontSmall_p.ssf")));
    // Gives the wipe grid an initial state before any screen draws a wipe.
    initGridEmpty();
    // Starts on the logo screen; frameTicks keeps its current value.
    screen = 0;
  }

  /**
   * Counts the BallTable.levelNumbers entries that come before card (row, col), comparing against
   * row + 1 and col + 1. The scan stops at the first entry whose first value passes row + 1,
   * so the table must be ordered by that value.
   */
  public static int countCardsBefore(int row, int col) {
    int count = 0;
    for (int idx = 0; idx < BallTable.levelNumbers.length; idx++) {
      // Example with entries (1,1), (2,1), (2,2), (3,1), row 1 and col 1: the first two count,
      // (2,2) fails the col + 1 test, and (3,1) returns 2.
      if (BallTable.levelNumbers[idx][0] < row + 1) {
        count++;
      } else {
        if (BallTable.levelNumbers[idx][0] != row + 1) {
          return count;
        }
        if (BallTable.levelNumbers[idx][1] < col + 1) {
          count++;
        }
      }
    }
    return count;
  }

  /**
   * Turns a packed cursor into the card's position in row-major order by counting cards row by
   * row. For 0x201 it counts 1 card in row 0 and 2 in row 1, then 1 more, giving 4. Only the low 4
   * bits give the column. A cell not on the grid falls through to 14, the last card's index with
   * the 15-card layout.
   */
  private static int cardToIndex(int cell) {
    int row = cell >> 8;
    int col = cell & 0xf;
    int index = 0;
    for (int r = 0; r < 8; r++) {
      for (int c = 0; c < cardGrid[r].length; c++) {
        if (r == row && c == col) {
          return index;
        }
        index++;
      }
    }
    return 14;
  }

  /**
   * Draws one frame of the current screen and advances its state. Helpers draw on the static
   * graphics field, so it is stored first. Keys are latched once, so every check in the frame sees
   * the same bits. The shake translation applied before the switch is mirrored after it, using the
   * parity of frameTicks.
   */
  public final void render(Graphics graphics) {
    Menu.graphics = graphics;
    readKeys();
    if (shaking) {
      if (frameTicks % 2 == 0) {
        if (shakeAxis == 0) {
          graphics.translate(shakeAmount, 0);
        } else {
          graphics.translate(0, shakeAmount);
        }
      } else if (shakeAxis == 0) {
        graphics.translate(-shakeAmount, 0);
      } else {
        graphics.translate(0, -shakeAmount);
      }
    }
    switch (screen) {
      case 0:
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, 128, 160);
        graphics.drawImage(logoImage, 64, 80, Graphics.HCENTER | Graphics.VCENTER);
        // After about 50 frames or any key, the logo gives way to loading screen 7, which
        // changeScreen sets at once.
        if (nextScreen != 1 && (frameTicks > 50 || anyKeyPressed())) {
          changeScreen(7);
          frameTicks = 0;
        }
        // Handles a deferred change to screen 1 set up by changeScreen(1): a cover wipe for 20
        // frames, then the switch.
        if (nextScreen == 1) {
          drawCoverWipe(graphics);
          if (frameTicks > 20) {
            screen = nextScreen;
            nextScreen = -1;
            break;
          }
        }
        break;
      case 1:
        graphics.setColor(0);
        graphics.fillRect(0, 0, 128, 160);
        graphics.setColor(16777215);
        // Sound prompt, answered by the bits keyToFlag gives codes -6 (yes) and -7 (no). Either
        // choice goes on to loading.
        menuFont.drawTextBox(graphics, texts[TEXT_SOUND_PROMPT], 0, 0, 128, 160, Graphics.HCENTER | Graphics.VCENTER);
        drawMenuLabels(LABEL_YES, LABEL_NO);
        if (isKeyPressed(65536)) {
          musicOn = true;
          changeScreen(7);
          break;
        }
        if (isKeyPressed(131072)) {
          musicOn = false;
          changeScreen(7);
          break;
        }
        break;
      case 2:
        graphics.drawImage(menuBackground2, 0, 0, 0);
        // Blinks the prompt: it shows on 12 of every 17 frames, when frameTicks % 17 is 5 to 16.
        if (frameTicks % 17 > 4) {
          smallFont.drawTextBox(graphics, texts[TEXT_PRESS_KEY], 2, 118, 124, 160, Graphics.TOP | Graphics.HCENTER);
        }
        // changeScreen(2) filled the wipe grid, so arriving from loading uncovers the title.
        if (prevScreen == 7) {
          drawUncoverWipe(graphics);
        } else if (nextScreen == 6) {
          drawCoverWipe(graphics);
          if (frameTicks > 22) {
            screen = nextScreen;
            nextScreen = -1;
            frameTicks = 0;
            // Releases the title art once the cover wipe has finished.
            menuBackground2 = null;
          }
        }
        // Keys are ignored for the first 20 frames. The nextScreen != 6 guard keeps a held key
        // from restarting the cover wipe.
        if (anyKeyPressed() && nextScreen != 6 && frameTicks > 20) {
          changeScreen(6);
          break;
        }
        break;
      case 3:
        // Main menu. While a slide runs only the animation is drawn; once it is done, a pending
        // nextScreen is applied here, so the destination starts after the menu has left.
        drawBackground();
        if (!transitionDone) {
          drawMenuItemsAnimated(transitionType, currentMenu);
        } else {
          if (nextScreen == 8) {
            screen = nextScreen;
            nextScreen = -1;
            currentMenu = gameMenu;
            setTransition(0);
            setTextIndex(HINT_GAME_MENU_BASE);
            break;
          }
          // These panel screens run their own opening animation, so only the screen changes.
          if (nextScreen == 10 || nextScreen == 17 || nextScreen == 12) {
            screen = nextScreen;
            nextScreen = -1;
            break;
          }
          if (nextScreen == 11) {
            screen = nextScreen;
            nextScreen = -1;
            if (musicOn) {
              currentMenu = soundMenuOn;
            } else {
              currentMenu = soundMenuOff;
            }
            setTransition(4);
            break;
          }
          // The quit prompt starts on item 0, ITEM_BACK in quitMenu.
          if (nextScreen == 18) {
            quitPromptOpened = true;
            currentMenu = quitMenu;
            screen = nextScreen;
            nextScreen = -1;
            selectedIndex = 0;
            setTransition(6);
            break;
          } else if (nextScreen != -1) {
            screen = nextScreen;
            nextScreen = -1;
            break;
          }
          drawMenuItems(currentMenu);
          drawBottomBar();
          drawMenuLabels(LABEL_SELECT, -1);
          handleInput();
          drawMenuLabels(LABEL_SELECT, -1);
        }
        // changeScreen(3) filled the grid, so arriving from loading screen 6 uncovers the menu for
        // 20 frames.
        if (prevScreen == 6 && frameTicks < 20) {
          drawUncoverWipe(graphics);
        }
        // Runs on every frame, also during slides, so highlights keep easing.
        updateMenuHighlight();
        break;
      case 6:
        // Called every frame; loadStageImages loads one group per frameTicks value, so the bar
        // fills as files load.
        if (loadStageImages()) {
          changeScreen(3);
        }
        break;
      case 7:
        // Loading is spread across frames: frame 1 frees the logo and loads menubg, frame 3 loads
        // menubg2, and frames 10 to 99 hand frameTicks to loadAssetGroup. A failed load is printed
        // and loading goes on.
        try {
          if (frameTicks == 1) {
            logoImage = null;
            tileImages[11] = null;
            menuBackground = Image.createImage(resourcePath + "/menubg.png");
          } else if (frameTicks != 2) {
            if (frameTicks == 3) {
              menuBackground2 = Image.createImage(resourcePath + "/menubg2.png");
            } else if (frameTicks < 100 && frameTicks > 9) {
              gameState.loadAssetGroup(frameTicks);
            }
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
        drawLoadingBar(frameTicks);
        // After 100 frames the title screen appears and the sound choice from screen 1 is applied.
        if (frameTicks > 100) {
          changeScreen(2);
          gameState.setSoundEnabled(musicOn);
        }
        break;
      case 8:
        // Game-mode menu, drawn 15 px below its items' rest positions.
        drawBackground();
        if (transitionDone) {
          if (nextScreen == 3) {
            // "0" means no link is configured (see loadServerUrl).
            if (serverUrl.equals("0")) {
              currentMenu = mainMenu;
            } else {
              currentMenu = mainMenuWithLink;
            }
            setTransition(2);
            frameTicks = 0;
            prevScreen = screen;
            screen = nextScreen;
            nextScreen = -1;
            selectedIndex = 0;
            setTextIndex(selectedIndex + HINT_MAIN_BASE);
          } else if (nextScreen == 16) {
            currentMenu = unlocksMenu;
            // unlocksMenu is a shared array, so an unlocked title's label replaces ITEM_LOCKED and
            // stays there for later visits. Shifting titleTextIds back by 8 gives
            // TEXT_UNLOCK_BASE + idx.
            for (int idx = 0; idx < currentMenu.length; idx++) {
              if (gameState.playerTitles[idx] == 0) {
                currentMenu[idx] = titleTextIds[idx] >> 8 & 0xff;
              }
            }
            setTransition(2);
            setTextIndex(HINT_UNLOCKS_BASE);
            prevScreen = screen;
            screen = nextScreen;
            nextScreen = -1;
          } else if (nextScreen == 14 || nextScreen == 15) {
            // The map starts 160 px down, so drawCardGrid slides it up toward targetOffsetY, which
            // handleInput set to 40.
            offsetX = 0;
            offsetY = 160;
            prevScreen = screen;
            screen = nextScreen;
            nextScreen = -1;
            // Runs after screen has become 14 or 15, so setTextIndex fills formattedText for the
            // card hint.
            updateCardHint();
          } else {
            graphics.translate(0, 15);
            drawMenuItems(currentMenu);
            graphics.translate(0, -15);
            drawBottomBar();
            drawMenuLabels(LABEL_SELECT, -1);
            handleInput();
          }
        } else {
          graphics.translate(0, 15);
          drawMenuItemsAnimated(transitionType, currentMenu);
          graphics.translate(0, -15);
        }
        updateMenuHighlight();
        break;
      case 9:
        // Maps the cursor to its order number and starts that level in GameScreen.
        // changeScreen(113) has no branch of its own, so screen becomes 113 at once, and
        // nextScreen 113 marks its uncover phase.
        levelIndex = cardToIndex(cursorPos);
        gameState.startLevel(levelIndex);
        changeScreen(113);
        nextScreen = 113;
        break;
      case 10:
        drawBackground();
        // The stats panel grows for 15 frames. Once the right soft key sets nextScreen 3, it
        // shrinks for 8 frames before the main menu returns.
        if (nextScreen == -1 && frameTicks <= 15) {
          drawShrunkPanel(0, 2, 128, 128, frameTicks);
          break;
        }
        if (nextScreen == 3) {
          drawPanelSlide(0, 2, 128, 128, frameTicks);
          if (frameTicks > 8) {
            changeScreen(3);
            nextScreen = -1;
          }
          break;
        }
        if (frameTicks > 15) {
          drawPanel(0, 2, 128, 128);
          smallFont.drawTextBox(graphics, texts[TEXT_STATS_COMPLETION], 5, 4, 128, menuFont.height, Graphics.TOP | Graphics.LEFT);
          smallFont.drawTextBox(graphics, texts[TEXT_STATS_LEVELS_TITLE], 5, 15, 128, menuFont.height, Graphics.TOP | Graphics.LEFT);
          smallFont.drawTextBox(graphics, texts[TEXT_STATS_LEVELS], 5, 26, 128, menuFont.height, Graphics.TOP | Graphics.LEFT);
          smallFont.drawTextBox(graphics, texts[TEXT_STATS_RECORD_TITLE], 5, 37, 128, menuFont.height, Graphics.TOP | Graphics.LEFT);
          smallFont.drawTextBox(graphics, texts[TEXT_STATS_RECORD], 5, 48, 128, menuFont.height, Graphics.TOP | Graphics.LEFT);
          smallFont.drawTextBox(graphics, texts[TEXT_STATS_UNLOCKS_TITLE], 5, 59, 128, menuFont.height, Graphics.TOP | Graphics.LEFT);
          // Completion gives 5 points for each cleared level (lock state 2) and each earned title
          // (playerTitles 0). For example, 10 cleared levels and 2 titles show 60%.
          int total = 0;
          for (int i = 0; i < gameState.levelLocks.length; i++) {
            if (gameState.levelLocks[i] == 2) {
              total += 5;
            }
          }
          for (int i = 0; i < gameState.playerTitles.length; i++) {
            if (gameState.playerTitles[i] == 0) {
              total += 5;
            }
          }
          gameState.fontSmall.drawTextBox(graphics, total + "%", 95, 4, 128, gameState.fontMenu.height, Graphics.TOP | Graphics.LEFT);
          int count = 0;
          for (int i = 0; i < gameState.levelLocks.length; i++) {
            if (gameState.levelLocks[i] == 2) {
              count++;
            }
          }
          // Cleared levels over the number of entries in BallTable.levelParams.
          gameState.fontSmall.drawTextBox(graphics, count + "/" + BallTable.levelParams.length, 85, 26, 128,
                                   gameState.fontMenu.height, Graphics.TOP | Graphics.LEFT);
          int[] challengeTimes = gameState.challengeTimes;
          gameState.fontSmall.drawTextBox(graphics, challengeTimes[0] + "", 100, 48, 128, gameState.fontMenu.height, Graphics.TOP | Graphics.LEFT);
          // Lists the name of each earned title, 10 px apart, starting at y 72.
          for (int i = 0; i < titleTextIds.length; i++) {
            if (gameState.playerTitles[i] == 0) {
              smallFont.drawTextBox(graphics, " " + texts[TEXT_UNLOCK_BASE + i], 5, 72 + i * 10,
                                    98, 95, Graphics.TOP | Graphics.LEFT);
            }
          }
          drawBottomBar();
          handleInput();
          drawMenuLabels(-1, LABEL_BACK);
        }
        break;
      case 11:
        // Sound menu, drawn 20 px lower. Back returns to the main menu with item 2 selected.
        drawBackground();
        if (transitionDone) {
          if (nextScreen == 3) {
            if (serverUrl.equals("0")) {
              currentMenu = mainMenu;
            } else {
              currentMenu = mainMenuWithLink;
            }
            setTransition(2);
            prevScreen = screen;
            screen = nextScreen;
            selectedIndex = 2;
            setTextIndex(selectedIndex + HINT_MAIN_BASE);
            nextScreen = -1;
            break;
          }
          graphics.translate(0, 20);
          drawMenuItems(currentMenu);
          graphics.translate(0, -20);
          drawBottomBar();
          updateMenuHighlight();
          handleInput();
          drawMenuLabels(LABEL_SELECT, -1);
          break;
        } else {
          graphics.translate(0, 20);
          drawMenuItemsAnimated(transitionType, currentMenu);
          graphics.translate(0, -20);
          break;
        }
      case 12:
        // About screen, with the same grow, read and shrink cycle as help screen 17;
        // drawScrollingText picks the text from screen.
        drawBackground();
        if (nextScreen == -1) {
          drawShrunkPanel(0, 20, 128, 95, frameTicks);
        } else if (nextScreen == 3) {
          drawPanelSlide(0, 20, 128, 95, frameTicks);
          if (frameTicks > 8) {
            changeScreen(3);
            nextScreen = -1;
          }
        }
        if (frameTicks > 15) {
          drawScrollingText();
          drawBottomBar();
          handleInput();
          drawMenuLabels(-1, LABEL_BACK);
        }
        break;
      case 14:
      case 15:
        // While a level start is pending, the map keeps drawing for 20 frames under the cover
        // wipe.
        if (nextScreen != 9 || frameTicks < 20) {
          drawCardGrid(graphics);
          if (frameTicks > 21) {
            drawBottomBar();
          }
          drawMenuLabels(LABEL_SELECT, LABEL_BACK);
        }
        if (frameTicks > 20 && nextScreen == 8) {
          currentMenu = gameMenu;
          setTransition(0);
          prevScreen = screen;
          screen = nextScreen;
          nextScreen = -1;
          // Gives 0 for normal mode and 1 for record mode, the positions of those items in
          // gameMenu.
          selectedIndex = gameMode - 14;
          setTextIndex(selectedIndex + HINT_GAME_MENU_BASE);
        } else if (nextScreen == 9 && frameTicks > 23) {
          frameTicks = 0;
          prevScreen = screen;
          screen = nextScreen;
        } else if (nextScreen == 9 && frameTicks <= 23) {
          drawCoverWipe(graphics);
        } else if (nextScreen != 8) {
          // Cursor input is ignored while a return to the game menu is pending.
          updateCursor();
        }
        break;
      case 16:
        // Unlocks list. Back returns to the game menu with item 2, ITEM_UNLOCKS, selected.
        drawBackground();
        if (transitionDone) {
          if (nextScreen == 8) {
            currentMenu = gameMenu;
            setTransition(2);
            prevScreen = screen;
            screen = nextScreen;
            selectedIndex = 2;
            setTextIndex(selectedIndex + HINT_GAME_MENU_BASE);
            nextScreen = -1;
            break;
          }
          graphics.translate(0, 15);
          drawMenuItems(currentMenu);
          graphics.translate(0, -15);
          drawBottomBar();
          updateMenuHighlight();
          handleInput();
          drawMenuLabels(-1, LABEL_BACK);
          break;
        } else {
          graphics.translate(0, 15);
          drawMenuItemsAnimated(transitionType, currentMenu);
          graphics.translate(0, -15);
        }
        break;
      case 17:
        drawBackground();
        if (nextScreen == -1) {
          drawShrunkPanel(0, 20, 128, 95, frameTicks);
        } else if (nextScreen == 3) {
          drawPanelSlide(0, 20, 128, 95, frameTicks);
          if (frameTicks > 8) {
            changeScreen(3);
            nextScreen = -1;
          }
        }
        if (frameTicks > 15) {
          drawScrollingText();
          drawBottomBar();
          handleInput();
          drawMenuLabels(-1, LABEL_BACK);
        }
        break;
      case 18:
        // Quit prompt. Back returns to the main menu with its last item selected, which is
        // ITEM_EXIT in both main menus.
        drawBackground();
        if (transitionDone) {
          if (nextScreen == 3) {
            if (serverUrl.equals("0")) {
              currentMenu = mainMenu;
            } else {
              currentMenu = mainMenuWithLink;
            }
            setTransition(2);
            prevScreen = screen;
            screen = nextScreen;
            nextScreen = -1;
            selectedIndex = currentMenu.length - 1;
            setTextIndex(selectedIndex + HINT_MAIN_BASE);
            break;
          }
          graphics.translate(0, 20);
          drawMenuItems(currentMenu);
          graphics.translate(0, -20);
          updateMenuHighlight();
          drawMenuLabels(LABEL_SELECT, -1);
          handleInput();
          break;
        } else {
          graphics.translate(0, 20);
          drawMenuItemsAnimated(transitionType, currentMenu);
          graphics.translate(0, -20);
          break;
        }
      case 111:
        // During play only this bit is watched. It comes from code -6 and opens pause screen 112.
        if (KeyInput.isPressed(65536)) {
          changeScreen(112);
        }
        break;
      case 112:
        // Pause menu. render does not advance frameTicks on this screen, so the cover wipe toward
        // the main menu counts its own frames.
        if (transitionDone) {
          if (nextScreen == 111) {
            // Resume restores the game state and returns to play once the slide-out has finished.
            gameState.restoreState();
            prevScreen = screen;
            screen = nextScreen;
          } else {
            graphics.translate(0, 20);
            drawMenuItems(currentMenu);
            graphics.translate(0, -20);
            if (nextScreen == 6) {
              drawCoverWipe(graphics);
              if (frameTicks > 22) {
                selectedIndex = 0;
                screen = nextScreen;
                nextScreen = -1;
                frameTicks = 0;
                // Hands control back to GameScreen; the menu then reloads its images on screen 6.
                gameState.returnToMenu();
                break;
              }
              frameTicks++;
            } else if (nextScreen == 115) {
              screen = nextScreen;
              nextScreen = -1;
              frameTicks = 0;
            }
          }
        } else {
          graphics.translate(0, 20);
          drawMenuItemsAnimated(transitionType, currentMenu);
          graphics.translate(0, -20);
        }
        updateMenuHighlight();
        if (transitionDone && nextScreen != 6) {
          handleInput();
        }
        break;
      case 113:
        // Level intro, run as phases kept in nextScreen: 113 uncovers for 20 frames, -3 grows the
        // panel for 15 frames, -1 shows the level text until a key, and -4 shrinks the panel for
        // 15 frames before play.
        if (nextScreen == 113 && frameTicks < 20) {
          drawUncoverWipe(graphics);
        } else if (nextScreen == 113 && frameTicks >= 20) {
          nextScreen = -3;
          frameTicks = 0;
        } else if (nextScreen == -3 && frameTicks < 15) {
          drawShrunkPanel(2, 20, 124, 65, frameTicks);
        } else if (nextScreen == -3 && frameTicks >= 15) {
          nextScreen = -1;
          drawPanel(2, 20, 124, 65);
        } else if (nextScreen == -4 && frameTicks < 15) {
          drawPanelSlide(2, 20, 124, 65, frameTicks);
        } else if (nextScreen == -4 && frameTicks >= 15) {
          nextScreen = -1;
          screen = 111;
          // Set to -1 so the increment at the end of render starts play at frame 0.
          frameTicks = -1;
        } else {
          drawPanel(2, 20, 124, 65);
          // Record mode and normal mode have separate text tables, both indexed by the card's
          // order number.
          if (gameMode == 15) {
            smallFont.drawTextBox(graphics, texts[RECORD_LEVEL_TEXTS[cardToIndex(cursorPos)]], 7, 20, 114, 55, Graphics.HCENTER | Graphics.VCENTER);
          } else {
            smallFont.drawTextBox(graphics, texts[NORMAL_LEVEL_TEXTS[cardToIndex(cursorPos)]], 7, 20, 114, 55, Graphics.HCENTER | Graphics.VCENTER);
          }
          // 1179648 is the -7 bit (131072) plus the fire bit 0x100000 from code -5.
          if (isKeyPressed(1179648)) {
            nextScreen = -4;
            frameTicks = 0;
          }
        }
        break;
      case 114:
        // Panel shown during play. changeScreen(114) opens it with nextScreen -3, and the fire bit
        // closes it.
        if (nextScreen == -3 && frameTicks <= 15) {
          drawShrunkPanel(0, 20, 128, 95, frameTicks);
        } else if (nextScreen == -3 && frameTicks > 15) {
          nextScreen = -1;
        } else if (nextScreen == -4 && frameTicks < 15) {
          drawPanelSlide(0, 20, 128, 95, frameTicks);
        } else if (nextScreen == -4 && frameTicks >= 15) {
          // A still-pending panel reopens; otherwise play resumes on screen 111.
          if (introPending) {
            nextScreen = -3;
            frameTicks = 0;
          } else {
            prevScreen = screen;
            screen = 111;
          }
        } else if (KeyInput.isPressed(1048576)) {
          nextScreen = -4;
          introPending = false;
          frameTicks = 0;
        }
        break;
      case 115:
        // Help reached from pause. Back shrinks the panel for 8 frames and returns to the pause
        // menu.
        if (nextScreen == -1) {
          drawShrunkPanel(0, 20, 128, 95, frameTicks);
        } else if (nextScreen == 112) {
          drawPanelSlide(0, 20, 128, 95, frameTicks);
          if (frameTicks > 8) {
            screen = 112;
            // Back from pause help reselects item 1, ITEM_PAUSE_HELP in pauseMenu.
            selectedIndex = 1;
            setTransition(2);
            nextScreen = -1;
          }
        }
        if (frameTicks > 15) {
          drawPanel(0, 20, 128, 95);
          drawScrollingText();
          handleInput();
          drawMenuLabels(-1, LABEL_BACK);
        }
        break;
    }
    // Undoes the offset applied before the switch and lowers the amount by one per frame. Shaking
    // stops on the frame after the amount reaches 0.
    if (shaking) {
      if (frameTicks % 2 == 0) {
        if (shakeAxis == 0) {
          graphics.translate(-shakeAmount, 0);
        } else {
          graphics.translate(0, -shakeAmount);
        }
      } else if (shakeAxis == 0) {
        graphics.translate(shakeAmount, 0);
      } else {
        graphics.translate(0, shakeAmount);
      }
      if (shakeAmount > 0) {
        shakeAmount--;
      } else {
        shaking = false;
      }
    }
    // Screen 112 manages frameTicks itself.
    if (screen != 112) {
      frameTicks++;
    }
  }

  /**
   * Seeds a menu animation of kind n for currentMenu, which must already be set. A call is ignored
   * while another animation runs. Negative menuStep values delay each item: item idx waits idx
   * frames, or 2 * idx frames for kind 0.
   */
  private static void setTransition(int n) {
    if (!transitionDone) {
      return;
    }
    frameTicks = 0;
    transitionType = n;
    transitionDone = false;
    switch (n) {
      // Kind 0 rises into place from 160 px below each rest position.
      case 0:
        for (int idx = 0; idx < currentMenu.length; idx++) {
          itemX[idx] = 2;
          menuStep[idx] = idx * -2;
          itemY[idx] = itemRestY[idx] + 160;
        }
        break;
      case 1:
      // Kinds 1, 5 and 7 slide items out from where they are: 1 alternates direction, 5 goes right
      // and 7 goes left.
      case 5:
      case 7:
        for (int idx = 0; idx < currentMenu.length; idx++) {
          menuStep[idx] = -idx;
        }
        break;
      case 2:
      // Kinds 2, 4 and 6 slide items in from off screen: 2 alternates sides, 6 enters from the
      // left at -126 and 4 from the right at 130.
      case 4:
      case 6:
        for (int idx = 0; idx < currentMenu.length; idx++) {
          if (n == 2) {
            itemX[idx] = (idx % 2 == 0) ? -126 : 130;
          } else if (n == 6) {
            itemX[idx] = -126;
          } else if (n == 4) {
            itemX[idx] = 130;
          }
          menuStep[idx] = -idx;
          itemY[idx] = itemRestY[idx];
        }
        break;
      case 3:
        // Kind 3 drops items off the bottom, last item first, so item 0 starts latest and its
        // finish ends the animation.
        for (int idx = 0; idx < currentMenu.length; idx++) {
          menuStep[idx] = -(currentMenu.length - idx - 1);
        }
        break;
    }
  }

  /**
   * For targets 1, 6, 8, 9, 10 and 11 it only sets nextScreen (and some a slide), leaving the
   * current screen to animate out and switch later. Other targets set screen at once. Every call
   * resets frameTicks and records prevScreen, so the destination can pick its entry effect from
   * it.
   */
  public static void changeScreen(int target) {
    frameTicks = 0;
    prevScreen = screen;
    if (target == 1) {
      initGridEmpty();
      nextScreen = target;
      return;
    } else if (target == 2) {
      initGridFull();
    } else if (target == 6) {
      initGridEmpty();
      nextScreen = target;
      return;
    } else if (target == 3) {
      if (serverUrl.equals("0")) {
        currentMenu = mainMenu;
      } else {
        currentMenu = mainMenuWithLink;
      }
      // The main menu slides in from the right after stats (10), from the left after help (17),
      // and rises from below otherwise. The full grid lets screen 3 uncover when arriving from 6.
      if (prevScreen == 10) {
        setTransition(4);
      } else if (prevScreen == 17) {
        setTransition(6);
      } else {
        setTransition(0);
      }
      initGridFull();
      setTextIndex(selectedIndex + HINT_MAIN_BASE);
    } else if (target == 10) {
      setTransition(5);
      nextScreen = target;
      return;
    } else if (target == 11) {
      setTransition(7);
      nextScreen = target;
      return;
    } else if (target == 8) {
      nextScreen = target;
      setTransition(1);
      return;
    } else if (target == 112) {
      // Pause starts on ITEM_RESUME.
      currentMenu = pauseMenu;
      selectedIndex = 0;
      setTransition(2);
      nextScreen = -1;
    } else if (target == 9) {
      initGridEmpty();
      nextScreen = target;
      return;
    } else if (target == 114) {
      nextScreen = -3;
      introPending = true;
    }
    screen = target;
  }

  /**
   * Draws the panel inset by (15 - step) steps of w / 30 and h / 30 on each side, so it reaches
   * full size at step 15. For example, drawShrunkPanel(0, 2, 128, 128, 5) insets 10 * 4 = 40 px
   * and draws a 48 by 48 panel at (40, 42).
   */
  public static void drawShrunkPanel(int x, int y, int w, int h, int step) {
    if (step > 15) {
      step = 15;
    }
    int stepX = w / 30;
    int stepY = h / 30;
    drawPanel(x + (15 - step) * stepX, y + (15 - step) * stepY, w - (15 - step) * (stepX * 2), h - (15 - step) * (stepY * 2));
  }

  /**
   * Moves the panel's top up by y / 15 and cuts its height by h / 15 per step. For y 20, h 95 at
   * step 8: the top is 20 - 8 = 12 and the height 95 - 48 = 47.
   */
  public static void drawPanelSlide(int x, int y, int w, int h, int step) {
    int stepHeight = h / 15;
    drawPanel(x, y - step * (y / 15), w, h - step * stepHeight);
  }

  /**
   * Draws the bordered panel with its clip set to the panel rectangle and leaves that clip in
   * place, so later drawing stays inside the panel until the clip is reset. drawScrollingText
   * reuses the interior fill colour.
   */
  public static void drawPanel(int x, int y, int w, int h) {
    graphics.setClip(x, y, w, h);
    graphics.setColor(23, 19, 10);
    graphics.fillRect(x, y, 2, h - 2);
    graphics.fillRect(x, y, w - 3, 2);
    graphics.fillRect(x, y + h - 4, w - 3, 2);
    graphics.fillRect(x + w - 3, y, 2, h - 2);
    graphics.setColor(233, 246, 203);
    graphics.fillRect(x + 2, y + 2, w - 5, 2);
    graphics.setColor(181, 91, 0);
    graphics.drawLine(x + w - 1, y + 6, x + w - 1, y + h - 3);
    graphics.fillRect(x + 5, y + h - 2, w - 5, 2);
    graphics.setColor(246, 163, 57);
    graphics.fillRect(x + 2, y + h - 6, w - 5, 2);
    graphics.setColor(16173175);
    graphics.fillRect(x + 2, y + 4, w - 5, h - 10);
  }

  /**
   * Paints the loading screen and a bar up to 94 px wide. Progress 50 gives 47 px, and anything
   * past 100 is held at 94.
   */
  private static void drawLoadingBar(int progress) {
    if (progress > 100) {
      progress = 100;
    }
    graphics.setClip(0, 0, 128, 160);
    graphics.setColor(0);
    graphics.fillRect(0, 0, 128, 160);
    graphics.drawImage(tileImages[6], 64, 80, Graphics.HCENTER | Graphics.VCENTER);
    int fill = 94 * progress / 100;
    graphics.setColor(15167284);
    graphics.fillRect(17, 74, fill, 13);
  }

  /**
   * Fresh grids for a cover wipe: every cell open except the centre seeds.
   */
  private static void initGridEmpty() {
    gridVisited = new boolean[10][8];
    for (int row = 0; row < 10; row++) {
      for (int col = 0; col < 8; col++) {
        gridVisited[row][col] = false;
      }
    }
    gridValues = new int[10][8];
    for (int row = 0; row < 10; row++) {
      for (int col = 0; col < 8; col++) {
        gridValues[row][col] = 0;
      }
    }
    // Seeds the four center cells so drawCoverWipe grows outward from the middle.
    gridValues[4][3] = 2;
    gridValues[4][4] = 2;
    gridValues[5][3] = 2;
    gridValues[5][4] = 2;
  }

  /**
   * One frame of the uncover wipe. Each cell below 16 loses 2 per frame and spreads outward: rows
   * 5 and up push their value plus 2 into the row below, rows above copy theirs upward, columns 4
   * and up push plus 2 to the right, and lower columns copy leftward. Each cell then draws a black
   * square of side gridValues centred in its 16 px cell.
   */
  private static void drawUncoverWipe(Graphics graphics) {
    graphics.setClip(0, 0, 128, 160);
    graphics.setColor(0);
    for (int row = 0; row < 10; row++) {
      for (int col = 0; col < 8; col++) {
        gridVisited[row][col] = false;
      }
    }
    for (int row = 0; row < 10; row++) {
      for (int col = 0; col < 8; col++) {
        if (gridValues[row][col] != 16 && !gridVisited[row][col]) {
          if (row + 1 < 10 && gridValues[row + 1][col] > 0 && 5 <= row) {
            if (gridValues[row + 1][col] == 16) {
              gridVisited[row + 1][col] = true;
            }
            gridValues[row + 1][col] = gridValues[row][col] + 2;
          }
          if (row - 1 >= 0 && gridValues[row - 1][col] > 0 && 5 > row) {
            if (gridValues[row - 1][col] == 16) {
              gridVisited[row - 1][col] = true;
            }
            gridValues[row - 1][col] = gridValues[row][col];
          }
          if (col + 1 < 8 && gridValues[row][col + 1] > 0 && 4 <= col) {
            if (gridValues[row][col + 1] == 16) {
              gridVisited[row][col + 1] = true;
            }
            gridValues[row][col + 1] = gridValues[row][col] + 2;
          }
          if (col - 1 >= 0 && gridValues[row][col - 1] > 0 && 4 >= col) {
            if (gridValues[row][col - 1] == 0) {
              gridVisited[row][col - 1] = true;
            }
            gridValues[row][col - 1] = gridValues[row][col];
          }
          if (gridValues[row][col] < 16) {
            gridValues[row][col] -= 2;
          }
        }
        graphics.fillRect(col * 16 + 8 - gridValues[row][col] / 2, row * 16 + 8 - gridValues[row][col] / 2, gridValues[row][col], gridValues[row][col]);
      }
    }
  }

  /**
   * Fresh grids for an uncover wipe: every cell covered except the centre seeds.
   */
  private static void initGridFull() {
    gridVisited = new boolean[10][8];
    for (int row = 0; row < 10; row++) {
      for (int col = 0; col < 8; col++) {
        gridVisited[row][col] = false;
      }
    }
    gridValues = new int[10][8];
    for (int row = 0; row < 10; row++) {
      for (int col = 0; col < 8; col++) {
        gridValues[row][col] = 16;
      }
    }
    // The four center cells start just below full, which lets drawUncoverWipe begin shrinking
    // there.
    gridValues[4][3] -= 2;
    gridValues[4][4] -= 2;
    gridValues[5][3] -= 2;
    gridValues[5][4] -= 2;
  }

  /**
   * Mirror of drawUncoverWipe: cells above 0 grow by 2 per frame up to 16 and spread outward from
   * the seeded centre, and only nonzero cells are drawn. Starting from 2, a centre cell needs 7
   * growth steps to reach 16.
   */
  private static void drawCoverWipe(Graphics graphics) {
    graphics.setClip(0, 0, 128, 160);
    graphics.setColor(0);
    for (int row = 0; row < 10; row++) {
      for (int col = 0; col < 8; col++) {
        gridVisited[row][col] = false;
      }
    }
    for (int row = 0; row < 10; row++) {
      for (int col = 0; col < 8; col++) {
        if (gridValues[row][col] != 0 && !gridVisited[row][col]) {
          if (row + 1 < 10 && gridValues[row + 1][col] < 16 && 5 <= row) {
            if (gridValues[row + 1][col] == 0) {
              gridVisited[row + 1][col] = true;
            }
            gridValues[row + 1][col] = gridValues[row][col] - 2;
          }
          if (row - 1 >= 0 && gridValues[row - 1][col] < 16 && 5 > row) {
            if (gridValues[row - 1][col] == 0) {
              gridVisited[row - 1][col] = true;
            }
            gridValues[row - 1][col] = gridValues[row][col];
          }
          if (col + 1 < 8 && gridValues[row][col + 1] < 16 && 4 <= col) {
            if (gridValues[row][col + 1] == 0) {
              gridVisited[row][col + 1] = true;
            }
            gridValues[row][col + 1] = gridValues[row][col] - 2;
          }
          if (col - 1 >= 0 && gridValues[row][col - 1] < 16 && 4 >= col) {
            if (gridValues[row][col - 1] == 0) {
              gridVisited[row][col - 1] = true;
            }
            gridValues[row][col - 1] = gridValues[row][col];
          }
          if (gridValues[row][col] < 16) {
            gridValues[row][col] += 2;
          }
          graphics.fillRect(col * 16 + 8 - gridValues[row][col] / 2, row * 16 + 8 - gridValues[row][col] / 2, gridValues[row][col], gridValues[row][col]);
        }
      }
    }
  }

  /**
   * Loads the menu and map images over several calls, keyed to frameTicks, so each group loads on
   * its own frame while the bar advances. Ticks with no case only move the bar, and after tick 53
   * each call adds 5 more. Once imagesLoaded is set each call adds 10, so a later visit fills the
   * bar in about ten frames. It returns true once frameTicks passes 100; an IOException returns
   * false for that frame.
   */
  public static boolean loadStageImages() {
    try {
      if (imagesLoaded) {
        frameTicks += 10;
      } else {
        switch (frameTicks) {
          case 3:
            if (menuBackground == null) {
              menuBackground = Image.createImage(resourcePath + "/menubg.png");
            }
            tileImages[12] = Image.createImage(resourcePath + "/gamemode.png");
            break;
          case 5:
            tileImages[4] = Image.createImage(resourcePath + "/chooselevel.png");
            break;
          case 6:
            tileImages[5] = Image.createImage(resourcePath + "/chooselevel1.png");
            break;
          case 8:
            tileImages[9] = Image.createImage(resourcePath + "/icon_lock.png");
            break;
          case 10:
            arrowImages[2] = Image.createImage(resourcePath + "/darrow.png");
            break;
          case 11:
            arrowImages[3] = Image.createImage(resourcePath + "/uarrow.png");
            break;
          case 12:
            arrowImages[0] = Image.createImage(resourcePath + "/larrow.png");
            break;
          case 13:
            arrowImages[1] = Image.createImage(resourcePath + "/rarrow.png");
            break;
          case 14:
            tileImages[10] = Image.createImage(resourcePath + "/menubar.png");
            break;
          case 17:
            // Translucent black overlay: each pixel is black with alpha 0xAA, and createRGBImage
            // keeps the alpha because processAlpha is true.
            int[] pixels = new int[256 * 28];
            for (int idx = 0; idx < pixels.length; idx++) {
              pixels[idx] = 0xAA000000;
            }
            cardBanner = Image.createRGBImage(pixels, 128, 26, true);
            spriteImages[4] = Image.createImage(resourcePath + "/cardnum.png");
            break;
          case 51:
            // Rest rows start at y 10 and step 17 px, so item 4 rests at 78. Every item starts at
            // y 160, below the screen.
            itemRestY = new int[10];
            for (int idx = 0; idx < 10; idx++) {
              itemY[idx] = 160;
              itemX[idx] = 2;
              itemRestY[idx] = 10 + idx * 17;
            }
            break;
          case 52:
            tileImages[3] = Image.createImage(resourcePath + "/stagepic.png");
            tileImages[16] = Image.createImage(resourcePath + "/stagepic1.png");
            tileImages[17] = Image.createImage(resourcePath + "/stagepic2.png");
            break;
        }
        if (frameTicks > 53) {
          frameTicks += 5;
        }
      }
      drawLoadingBar(frameTicks);
      if (frameTicks > 100) {
        System.gc();
        gameState.setSoundEnabled(musicOn);
        imagesLoaded = true;
        return true;
      }
      return false;
    } catch (IOException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Reads the URL_ECAP_GMG application property. If it is absent or the read fails, serverUrl
   * becomes "0", which every screen treats as no link and answers with mainMenu, the menu
   * without the web item. This must run before any menu is chosen.
   */
  private static void loadServerUrl() {
    try {
      serverUrl = MainMIDlet.getInstance().getAppProperty("URL_ECAP_GMG");
      if (serverUrl == null) {
        serverUrl = "0";
      }
    } catch (Exception e) {
      serverUrl = "0";
      e.printStackTrace();
    }
    System.out.println("URL = " + serverUrl);
  }

  /**
   * Returns a value from min to max inclusive; for 0 and 88 the modulus is 89.
   */
  private static int randomInRange(int min, int max) {
    return Math.abs(random.nextInt()) % (max - min + 1) + min;
  }

  /**
   * Eases each item's highlight one step per frame: the selected item climbs to 6 and the others
   * fall to 0.
   */
  private static void updateMenuHighlight() {
    for (int idx = 0; idx < currentMenu.length; idx++) {
      if (idx == selectedIndex) {
        if (itemHighlight[idx] < 6) {
          itemHighlight[idx]++;
        }
      } else if (itemHighlight[idx] > 0) {
        itemHighlight[idx]--;
      }
    }
  }

  private static void drawBackground() {
    graphics.drawImage(menuBackground, 0, 0, 0);
  }

  /**
   * Draws help text (screens 17 and 115) or about text (12) in the panel, offset by scrollOffset,
   * then a scrollbar. The thumb length is 7569 / (range - 4), and its position scales scrollOffset
   * into 83 px. For help, range 470 gives a 16 px thumb, and at the bottom limit of -385 the thumb
   * sits 68 px down the track.
   */
  private static void drawScrollingText() {
    smallFont.setClipArea(true, 5, 23, 118, 88);
    graphics.setClip(5, 23, 118, 87);
    if (screen == 17 || screen == 115) {
      smallFont.drawTextBox(graphics, texts[TEXT_HELP], 5, 25 + scrollOffset, 113, 970, Graphics.TOP | Graphics.LEFT);
    } else if (screen == 12) {
      smallFont.drawTextBox(graphics, texts[TEXT_ABOUT], 5, 25 + scrollOffset, 113, 950, Graphics.TOP | Graphics.LEFT);
    }
    // Repaints the panel interior colour over the top and bottom 5 px of the text area, hiding
    // partly clipped lines.
    graphics.setColor(16173175);
    graphics.fillRect(5, 23, 118, 5);
    graphics.fillRect(5, 106, 118, 5);
    graphics.setColor(16163641);
    graphics.drawRect(116, 25, 6, 85);
    int range = 0;
    if (screen == 17 || screen == 115) {
      range = 470;
    } else if (screen == 12) {
      range = 550;
    }
    int trackLen = range - 4;
    int thumbLen = 7569 / trackLen;
    int thumbY = -(scrollOffset * 83 / trackLen);
    graphics.setClip(116, 25, 6, 85);
    graphics.fillRect(118, thumbY + 20 + 6, 3, thumbLen);
    // keysDown holds the keys currently held, so the text scrolls 12 px on every frame a key
    // stays down.
    if (isKeyHeld(1)) {
      scrollOffset += 12;
      if (scrollOffset > 5) {
        scrollOffset = 5;
      }
    } else if (isKeyHeld(2)) {
      scrollOffset -= 12;
      if (scrollOffset < -(range - 85)) {
        scrollOffset = -(range - 85);
      }
    }
    smallFont.setClipArea(false, 5, 23, 118, 87);
  }

  /**
   * Draws each settled item: a 16 px band of the menu bar image chosen by its highlight level,
   * then its label. Labels over 112 px run as a marquee, drawn twice with the second copy
   * textWidth + 5 px behind, so the loop has no gap. On screen 16 labels are centred and locked
   * entries get the lock icon.
   */
  private static void drawMenuItems(int[] items) {
    for (int idx = 0; idx < items.length; idx++) {
      graphics.setClip(0, itemY[idx], 128, 16);
      graphics.drawImage(tileImages[10], itemX[idx], itemY[idx] - itemHighlight[idx] * 16, Graphics.TOP | Graphics.LEFT);
      graphics.setClip(0, itemY[idx] + 4, 128, 13);
      menuFont.setClipArea(true, itemX[idx] + 5, 0, 112, 160);
      int textWidth = menuFont.stringWidth(texts[items[idx]].toCharArray());
      // Unlock labels wider than 112 px scroll; shorter ones are centred on the item.
      if (screen == 16) {
        if (textWidth > 112) {
          menuFont.drawText(graphics, texts[items[idx]], itemX[idx] - textScroll, itemY[idx] + 4, Graphics.TOP | Graphics.LEFT);
          menuFont.drawText(graphics, texts[items[idx]], itemX[idx] + textWidth + 5 - textScroll, itemY[idx] + 4, Graphics.TOP | Graphics.LEFT);
          textScroll++;
          if (textScroll > textWidth + 5) {
            textScroll = 0;
          }
        } else {
          menuFont.drawTextBox(graphics, texts[items[idx]], itemX[idx], itemY[idx] + 4, 122, 16, Graphics.TOP | Graphics.HCENTER);
        }
        if (items[idx] == ITEM_LOCKED) {
          graphics.setClip(0, 0, 128, 160);
          graphics.drawImage(tileImages[9], itemX[idx] + 12 - 4, itemY[idx] + 4 - 2, 0);
        }
      } else if (textWidth > 112) {
        menuFont.drawText(graphics, texts[items[idx]], itemX[idx] - textScroll, itemY[idx] + 4, Graphics.TOP | Graphics.LEFT);
        menuFont.drawText(graphics, texts[items[idx]], itemX[idx] + textWidth + 5 - textScroll, itemY[idx] + 4, Graphics.TOP | Graphics.LEFT);
        textScroll++;
        if (textScroll > textWidth + 5) {
          textScroll = 0;
        }
      } else {
        menuFont.drawTextBox(graphics, texts[items[idx]], itemX[idx] + 12, itemY[idx] + 4, 122, 16, Graphics.TOP | Graphics.LEFT);
      }
      menuFont.setClipArea(false, itemX[idx] + 5, 0, 112, 160);
    }
  }

  /**
   * Advances each item one step of the kind set by setTransition and draws it as drawMenuItems
   * does, without the marquee. Items whose menuStep is still negative hold still. An item that
   * finishes parks at -99, out of the step table, until the item that starts last finishes; that
   * snaps every item to its end position, clears menuStep and sets transitionDone.
   */
  private static void drawMenuItemsAnimated(int mode, int[] items) {
    for (int idx = 0; idx < items.length; idx++) {
      if (mode == 0) {
        if (menuStep[idx] >= 0) {
          // Kind 0 steps are -40, then -30 twice, -20 twice, -10 three times and +5 twice, summing
          // to -160 before the snap to rest at step 10.
          if (menuStep[idx] < 1) {
            itemY[idx] -= 40;
          } else if (menuStep[idx] < 3) {
            itemY[idx] -= 30;
          } else if (menuStep[idx] < 5) {
            itemY[idx] -= 20;
          } else if (menuStep[idx] < 8) {
            itemY[idx] -= 10;
          } else if (menuStep[idx] < 10) {
            itemY[idx] += 5;
          } else {
            itemY[idx] = itemRestY[idx];
            if (idx == items.length - 1) {
              for (int k = 0; k < items.length; k++) {
                itemY[k] = itemRestY[k];
                menuStep[k] = 0;
              }
              transitionDone = true;
            } else {
              menuStep[idx] = -99;
            }
          }
        }
      } else if (mode == 1 || mode == 5 || mode == 7) {
        int dir = (idx % 2 == 0) ? 1 : -1;
        if (mode == 5) {
          dir = 1;
        } else if (mode == 7) {
          dir = -1;
        }
        if (menuStep[idx] >= 0) {
          if (menuStep[idx] < 1) {
            // Kinds 1, 5 and 7 move 40, 60, 60 and 80 px, 240 px in all, which takes any item off
            // the 128 px screen before the end snap to -128 or 128.
            itemX[idx] += dir * 40;
          } else if (menuStep[idx] < 3) {
            itemX[idx] += dir * 60;
          } else if (menuStep[idx] < 4) {
            itemX[idx] += dir * 80;
          } else if (idx == items.length - 1) {
            for (int k = 0; k < items.length; k++) {
              itemX[k] = (k % 2 == 0) ? -128 : 128;
              menuStep[k] = 0;
            }
            transitionDone = true;
          } else {
            menuStep[idx] = -99;
          }
        }
      } else if (mode == 2 || mode == 4 || mode == 6) {
        int dir = (idx % 2 == 0) ? 1 : -1;
        if (mode == 6) {
          dir = 1;
        } else if (mode == 4) {
          dir = -1;
        }
        if (menuStep[idx] >= 0) {
          if (menuStep[idx] < 2) {
            // For an even item of kind 2 starting at -126, the x steps are +30, +30, +20, +20,
            // +20, +20, +10, -10 and -10, reaching 4 before the final snap to 2.
            itemX[idx] += dir * 30;
          } else if (menuStep[idx] < 4) {
            itemX[idx] += dir * 20;
          } else if (menuStep[idx] < 6) {
            itemX[idx] += dir * 20;
          } else if (menuStep[idx] < 7) {
            itemX[idx] += dir * 10;
          } else if (menuStep[idx] < 9) {
            itemX[idx] += dir * -10;
          } else {
            itemX[idx] = 2;
            if (idx == items.length - 1) {
              for (int k = 0; k < items.length; k++) {
                itemX[k] = 2;
                menuStep[k] = 0;
              }
              transitionDone = true;
            } else {
              menuStep[idx] = -99;
            }
          }
        }
      } else if (mode == 3 && menuStep[idx] >= 0) {
        if (menuStep[idx] < 1) {
          // Kind 3 moves items down 40, 60, 60 and 80 px. Returning as soon as item 0 finishes
          // skips drawing the remaining items for that frame.
          itemY[idx] += 40;
        } else if (menuStep[idx] < 3) {
          itemY[idx] += 60;
        } else if (menuStep[idx] < 4) {
          itemY[idx] += 80;
        } else {
          if (idx == 0) {
            for (int k = 0; k < items.length; k++) {
              itemY[k] = itemRestY[k];
              menuStep[k] = 0;
            }
            transitionDone = true;
            return;
          } else {
            menuStep[idx] = -99;
          }
        }
      }
      // Every item's counter advances each frame, which is how the negative starts turn into
      // delays.
      menuStep[idx]++;
      graphics.setClip(0, itemY[idx], 128, 16);
      graphics.drawImage(tileImages[10], itemX[idx], itemY[idx] - itemHighlight[idx] * 16, Graphics.TOP | Graphics.LEFT);
      graphics.setClip(0, itemY[idx] + 4, 128, 13);
      menuFont.setClipArea(true, itemX[idx] + 5, 0, 112, 160);
      if (screen == 16) {
        menuFont.drawTextBox(graphics, texts[items[idx]], itemX[idx], itemY[idx] + 4, 122, 16, Graphics.TOP | Graphics.HCENTER);
        if (items[idx] == ITEM_LOCKED) {
          graphics.setClip(0, 0, 128, 160);
          graphics.drawImage(tileImages[9], itemX[idx] + 12 - 4, itemY[idx] + 4 - 2, 0);
        }
      } else {
        menuFont.drawTextBox(graphics, texts[items[idx]], itemX[idx] + 12, itemY[idx] + 4, 122, 16, Graphics.TOP | Graphics.LEFT);
      }
      menuFont.setClipArea(false, itemX[idx] + 5, 0, 112, 160);
    }
  }

  /**
   * Acts on the latched keys for the menu screens. The fire-or-select bit acts on the current item
   * by its id, mostly by seeding a slide and setting nextScreen so render switches when the slide
   * ends. The -7 bit backs out of panels. Up and down move selectedIndex with wrap-around, and
   * either one refreshes the hint.
   */
  private static void handleInput() {
    if (isKeyPressed(1114112)) { // fire or left soft key
      if (screen == 3) {
        // ITEM_PLAY leaves through changeScreen(8), which seeds kind 1 and sets nextScreen; the
        // other items set the same fields directly.
        if (currentMenu[selectedIndex] == ITEM_PLAY) {
          changeScreen(8);
        } else if (currentMenu[selectedIndex] == ITEM_STATS) {
          setTransition(7);
          prevScreen = screen;
          nextScreen = 10;
        } else if (currentMenu[selectedIndex] == ITEM_SOUND) {
          setTransition(5);
          selectedIndex = 0;
          prevScreen = screen;
          nextScreen = 11;
        } else if (currentMenu[selectedIndex] == ITEM_HELP) {
          setTransition(1);
          prevScreen = screen;
          nextScreen = 17;
          scrollOffset = 5;
        } else if (currentMenu[selectedIndex] == ITEM_ABOUT) {
          setTransition(3);
          prevScreen = screen;
          nextScreen = 12;
          scrollOffset = 5;
        } else if (currentMenu[selectedIndex] == ITEM_WEB_LINK) {
          // Opens the configured URL with the platform, then quits the app. KeyInput is cleared
          // before and after the request.
          try {
            KeyInput.reset();
            GameScreen.stopMusic(0);
            MainMIDlet.getInstance().platformRequest(serverUrl);
            KeyInput.reset();
            MainMIDlet.quitApp();
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else if (currentMenu[selectedIndex] == ITEM_EXIT) {
          setTransition(7);
          prevScreen = screen;
          nextScreen = 18;
        }
      } else if (screen == 8) {
        if (currentMenu[selectedIndex] == ITEM_BACK) {
          setTransition(3);
          prevScreen = screen;
          nextScreen = 3;
        } else if (currentMenu[selectedIndex] == ITEM_RECORD_MODE) {
          // Both modes reset the map to its first card, with the target offset at (0, 40).
          setTransition(3);
          targetOffsetY = 40;
          targetOffsetX = 0;
          cursorPos = 0;
          prevScreen = screen;
          gameMode = 15;
          nextScreen = 15;
          setTextIndex(cardGrid[0][0][4]);
        } else if (currentMenu[selectedIndex] == ITEM_NORMAL_MODE) {
          setTransition(3);
          targetOffsetX = 0;
          targetOffsetY = 40;
          cursorPos = 0;
          prevScreen = screen;
          gameMode = 14;
          nextScreen = 14;
          setTextIndex(cardGrid[0][0][4]);
        } else if (currentMenu[selectedIndex] == ITEM_UNLOCKS) {
          setTransition(1);
          prevScreen = screen;
          nextScreen = 16;
          selectedIndex = 0;
          setTextIndex(HINT_UNLOCKS_BASE);
        } else if (screen == 16 && isKeyPressed(65536)) {
          setTransition(1);
          prevScreen = screen;
          nextScreen = 16;
          selectedIndex = 0;
          setTextIndex(HINT_UNLOCKS_SOFTKEY);
        }
      } else if (screen == 11) {
        if (currentMenu[selectedIndex] == ITEM_BACK) {
          setTransition(3);
          nextScreen = 3;
          frameTicks = 0;
        } else {
          // Toggles sound, swaps to the menu whose first label matches the new setting, and passes
          // the setting to GameScreen.
          musicOn = !musicOn;
          if (musicOn) {
            currentMenu = soundMenuOn;
          } else {
            currentMenu = soundMenuOff;
          }
          KeyInput.reset();
          gameState.setSoundEnabled(musicOn);
        }
      } else if (screen == 112) {
        if (currentMenu[selectedIndex] == ITEM_RESUME) {
          setTransition(1);
          nextScreen = 111;
          frameTicks = 0;
        } else if (currentMenu[selectedIndex] == ITEM_TO_MENU) {
          // Leaving for the main menu starts a cover wipe from an empty grid; screen 112 finishes
          // it.
          prevScreen = screen;
          nextScreen = 6;
          frameTicks = 0;
          initGridEmpty();
        } else if (currentMenu[selectedIndex] == ITEM_PAUSE_HELP) {
          prevScreen = screen;
          nextScreen = 115;
          frameTicks = 0;
          scrollOffset = 5;
          setTransition(1);
        }
      } else if (screen == 18) {
        if (currentMenu[selectedIndex] == ITEM_BACK) {
          setTransition(1);
          nextScreen = 3;
          frameTicks = 0;
          setTextIndex(HINT_MAIN_BASE);
        } else {
          // Any item other than ITEM_BACK quits.
          MainMIDlet.quitApp();
        }
      }
    }
    if (isKeyPressed(131072)) { // right soft key
      // These screens only set nextScreen here; their own cases run the closing animation. Screen
      // 16 also slides its items out.
      if (screen == 10 || screen == 17 || screen == 12) {
        nextScreen = 3;
        frameTicks = 0;
      } else if (screen == 16) {
        setTransition(5);
        nextScreen = 8;
        frameTicks = 0;
      } else if (screen == 115) {
        nextScreen = 112;
        frameTicks = 0;
      }
    }
    if (isKeyPressed(1)) { // up
      if (12 != screen && screen != 17 && screen != 10) {
        prevIndex = selectedIndex;
        // The item losing selection drops to highlight 3, so it fades from a middle level rather
        // than from full.
        itemHighlight[prevIndex] = 3;
        if (selectedIndex == 0) {
          // Wraps around: up from item 0 selects the last item, and down from the last selects
          // item 0.
          selectedIndex = currentMenu.length - 1;
        } else {
          selectedIndex--;
        }
      }
    } else if (isKeyPressed(2) && 12 != screen && screen != 17 && screen != 10) { // down
      prevIndex = selectedIndex;
      itemHighlight[prevIndex] = 3;
      if (selectedIndex == currentMenu.length - 1) {
        selectedIndex = 0;
      } else {
        selectedIndex++;
      }
    }
    // On screen 3 the hint comes from the selected item's id through HINT_MAIN_BASE, so it follows
    // the item rather than its position.
    if (isKeyPressed(3)) { // up or down
      if (screen != 3 || textIndex == selectedIndex) {
        if (screen == 8) {
          // On screen 8 the hint changes only while it is at or below HINT_BACK.
          if (textIndex > HINT_BACK) {
            return;
          }
          setTextIndex(selectedIndex + HINT_GAME_MENU_BASE);
        } else if (screen == 11) {
          if (selectedIndex == 0) {
            setTextIndex(HINT_SOUND_TOGGLE);
          } else {
            setTextIndex(HINT_BACK);
          }
        } else if (screen == 16 && textIndex <= HINT_LOCKED) {
          setTextIndex(selectedIndex + HINT_UNLOCKS_BASE);
        }
      } else {
        setTextIndex(currentMenu[selectedIndex] - 1 + HINT_MAIN_BASE);
      }
    }
  }

  /**
   * Draws the hint bar with the four bar fields set to the arguments, then restores the previous
   * values so other callers see them unchanged.
   */
  public static void drawBarAt(int y, int height, int yBase, int width) {
    int savedBarY = barY;
    int savedBarHeight = barHeight;
    int savedBarYBase = barYBase;
    int savedBarWidth = barWidth;
    barY = y;
    barHeight = height;
    barYBase = yBase;
    barWidth = width;
    drawBottomBar();
    barY = savedBarY;
    barHeight = savedBarHeight;
    barYBase = savedBarYBase;
    barWidth = savedBarWidth;
  }

  /**
   * Draws the hint bar and its marquee text. On the card screens, '#' and '*' become the row and
   * column (one digit each), and '$' becomes the level record: a score for kind 1 and m:ss for
   * kinds 2 and 3. quitPromptOpened lasts for a single bar draw.
   */
  private static void drawBottomBar() {
    // without a configured link the main menu hint indices are remapped
    if ("0".equals(serverUrl)) {
      if (textIndex == 28) {
        textIndex = 29;
      }
      if (quitPromptOpened && textIndex == 29) {
        textIndex = 30;
      }
    }
    quitPromptOpened = false;
    // During the tutorial of level 0 (state 100 or 101 without tutorialDone) the bar sits at y
    // 121; otherwise it sits at 129. Both are 16 px high.
    if ((gameState.state == 100 || gameState.state == 101) && gameState.levelIndex == 0 && !gameState.tutorialDone) {
      barHeight = 16;
      barY = 121;
    } else {
      barY = 129;
      barHeight = 16;
    }
    // With barY 129 the bar runs from 129 to 150: a 2 px dark edge, a 2 px light line, the 16 px
    // body at 133 and a 2 px bottom edge at 149.
    graphics.setClip(0, 0, 128, 160);
    graphics.setColor(59, 60, 62);
    graphics.fillRect(0, barY, 128, 2);
    graphics.fillRect(0, barY + 4 + barHeight, 128, 2);
    graphics.setColor(171, 180, 191);
    graphics.fillRect(0, barY + 2, 128, 2);
    graphics.setColor(154, 165, 185);
    graphics.fillRect(0, barY + 4, 128, barHeight);
    graphics.setColor(113, 119, 131);
    graphics.fillRect(0, barY + 4 + barHeight, 128, 2);
    if (screen == 14 || screen == 15) {
      // Row 0 to 7 and column 0 to 2 become the single digits 1 to 8, so charAt(0) keeps the whole
      // number; cursor 0x201 turns '#' into '3' and '*' into '2'. The edits are written back, so
      // setTextIndex must recopy the text when the cursor moves.
      formattedText = formattedText.replace('#', Integer.toString((cursorPos >> 8) + 1).charAt(0));
      formattedText = formattedText.replace('*', Integer.toString((cursorPos & 0xf) + 1).charAt(0));
      if (gameMode == 15 && gameState.levelLocks[cardToIndex(cursorPos)] == 2) {
        // 36 is the char code of '$'.
        int dollarPos = formattedText.indexOf(36);
        switch (cardGrid[cursorPos >> 8][cursorPos & 0xf][2]) {
          case 1:
            int score = Integer.parseInt(gameState.getLevelRecord(cardToIndex(cursorPos)));
            if (dollarPos != -1) {
              formattedText = formattedText.substring(0, dollarPos) + score + formattedText.substring(dollarPos + 1, formattedText.length());
            }
            break;
          case 2:
          case 3:
            int recordIndex = cardToIndex(cursorPos);
            float recordSeconds = Float.parseFloat(gameState.getLevelRecord(recordIndex));
            int minutes;
            // Splits the time into minutes and whole seconds, padded to two digits, so 125.4 s
            // gives 2:05.
            if ((minutes = (int) (recordSeconds / 60.0f)) > 0) {
              recordSeconds -= 60 * minutes;
            }
            int seconds = (int) recordSeconds;
            if (dollarPos != -1) {
              if (seconds > 9) {
                formattedText = formattedText.substring(0, dollarPos) + minutes + ":" + seconds + formattedText.substring(dollarPos + 1, formattedText.length());
              } else {
                formattedText = formattedText.substring(0, dollarPos) + minutes + ":0" + seconds + formattedText.substring(dollarPos + 1, formattedText.length());
              }
            }
            break;
        }
      }
    }
    if (screen == 14 || screen == 15) {
      // The revealed count climbs 2 characters per draw and is clamped to the length of whichever
      // text the screen uses.
      if (textCharCount < formattedText.length()) {
        textCharCount += 2;
      }
      if (textCharCount > formattedText.length()) {
        textCharCount = formattedText.length();
      }
    } else {
      if (textCharCount < texts[textIndex].length()) {
        textCharCount += 2;
      }
      if (textCharCount > texts[textIndex].length()) {
        textCharCount = texts[textIndex].length();
      }
    }
    if (screen == 14 || screen == 15) {
      int textWidth = smallFont.stringWidth(formattedText.toCharArray());
      // Two copies textWidth + 20 px apart slide left 1 px per frame. With width 100 the copies
      // sit at 10 + x and 130 + x; at x = -121 the offset resets to 0, where the second copy just
      // was, so the loop looks continuous.
      if (-textScrollX > textWidth + 20) {
        textScrollX = 0;
      }
      smallFont.drawText(graphics, formattedText, 10 + textScrollX, barY + 5, Graphics.TOP | Graphics.LEFT);
      smallFont.drawText(graphics, formattedText, 30 + textWidth + textScrollX, barY + 5, Graphics.TOP | Graphics.LEFT);
    } else {
      int textWidth = smallFont.stringWidth(texts[textIndex].toCharArray());
      if (-textScrollX > textWidth + 20) {
        textScrollX = 0;
      }
      smallFont.drawText(graphics, texts[textIndex], 10 + textScrollX, barY + 5, Graphics.TOP | Graphics.LEFT);
      smallFont.drawText(graphics, texts[textIndex], 30 + textWidth + textScrollX, barY + 5, Graphics.TOP | Graphics.LEFT);
    }
    textScrollX--;
  }

  /**
   * Shows frame index of a strip of width-wide frames by clipping to the target box and shifting
   * the image left by index * width; frame 3 of 6 px digits shifts it 18 px.
   */
  private static void drawCroppedImage(Image image, int index, int width, int height, int x, int y) {
    graphics.setClip(x, y, width, height);
    graphics.drawImage(image, x - index * width, y, Graphics.TOP | Graphics.LEFT);
  }

  /**
   * Restarts the hint's marquee and reveal. On card screens it also makes a fresh copy into
   * formattedText, which drawBottomBar edits in place; on other screens formattedText is left as
   * it was.
   */
  public static void setTextIndex(int index) {
    textScrollX = 0;
    textCharCount = 0;
    textIndex = index;
    if (screen == 14 || screen == 15) {
      formattedText = new String(texts[textIndex]);
    }
  }

  /**
   * Picks the bar hint for the card under the cursor. In record mode, cleared cards show the
   * record kind from BallTable.levelParams[i][0] (0 time, 1 score, 2 best time), and any other card
   * counts as locked. In normal mode the hint is locked, cleared, last (row 7) or open.
   */
  public static void updateCardHint() {
    if (gameMode == 15 && gameState.levelLocks[cardToIndex(cursorPos)] == 2) {
      if (BallTable.levelParams[cardToIndex(cursorPos)][0] == 0.0f) {
        setTextIndex(HINT_RECORD_TIME);
        return;
      }
      if (BallTable.levelParams[cardToIndex(cursorPos)][0] == 1.0f) {
        setTextIndex(HINT_RECORD_SCORE);
        return;
      }
      if (BallTable.levelParams[cardToIndex(cursorPos)][0] == 2.0f) {
        setTextIndex(HINT_RECORD_BEST_TIME);
      }
    } else if (gameMode != 14 || gameState.levelLocks[cardToIndex(cursorPos)] == 1) {
      setTextIndex(HINT_LOCKED);
    } else if (gameState.levelLocks[cardToIndex(cursorPos)] == 2) {
      setTextIndex(HINT_LEVEL_CLEARED);
    } else if (cursorPos >> 8 == 7) {
      setTextIndex(HINT_LEVEL_LAST);
    } else {
      setTextIndex(HINT_LEVEL_OPEN);
    }
  }

  /**
   * Loads progress, then builds the fixed 15-card map. Rows are 60 px apart; single cards sit at x
   * 64, pairs at 10 and 118, and triples at -44, 64 and 172. Slot 5 numbers the cards 0 to 14 in
   * the same row-major order cardToIndex uses, and slot 2 gives each card's kind. cardTotal is
   * added to rather than reset, so each call adds 15.
   */
  private static void initCardGrid(int mode) {
    gameState.loadProgress();
    gameMode = mode;
    cardGrid[0] = new int[1][8];
    cardGrid[1] = new int[2][8];
    cardGrid[2] = new int[3][8];
    cardGrid[3] = new int[2][8];
    cardGrid[4] = new int[2][8];
    cardGrid[5] = new int[2][8];
    cardGrid[6] = new int[2][8];
    cardGrid[7] = new int[1][8];
    for (int idx = 0; idx < cardGrid.length; idx++) {
      cardTotal += cardGrid[idx].length;
      if (cardGrid[idx].length == 1) {
        cardGrid[idx][0][1] = 60 * idx;
        cardGrid[idx][0][0] = 64;
      } else if (cardGrid[idx].length == 2) {
        cardGrid[idx][0][1] = 60 * idx;
        cardGrid[idx][0][0] = 10;
        cardGrid[idx][1][1] = 60 * idx;
        cardGrid[idx][1][0] = 118;
      } else if (cardGrid[idx].length == 3) {
        cardGrid[idx][1][1] = 60 * idx;
        cardGrid[idx][1][0] = 64;
        cardGrid[idx][0][1] = 60 * idx;
        cardGrid[idx][0][0] = -44;
        cardGrid[idx][2][1] = 60 * idx;
        cardGrid[idx][2][0] = 172;
      }
    }
    for (int idx = 0; idx < cardGrid.length; idx++) {
      for (int col = 0; col < cardGrid[idx].length; col++) {
        if (idx == 0) {
          cardGrid[idx][col][3] = 0;
        } else {
          cardGrid[idx][col][3] = 1;
        }
      }
    }
    cardGrid[0][0][5] = 0;
    cardGrid[1][0][5] = 1;
    cardGrid[1][1][5] = 2;
    cardGrid[2][0][5] = 3;
    cardGrid[2][1][5] = 4;
    cardGrid[2][2][5] = 5;
    cardGrid[3][0][5] = 6;
    cardGrid[3][1][5] = 7;
    cardGrid[4][0][5] = 8;
    cardGrid[4][1][5] = 9;
    cardGrid[5][0][5] = 10;
    cardGrid[5][1][5] = 11;
    cardGrid[6][0][5] = 12;
    cardGrid[6][1][5] = 13;
    cardGrid[7][0][5] = 14;
    cardGrid[0][0][2] = 1;
    cardGrid[1][0][2] = 2;
    cardGrid[1][1][2] = 1;
    cardGrid[2][0][2] = 2;
    cardGrid[2][1][2] = 3;
    cardGrid[2][2][2] = 2;
    cardGrid[3][0][2] = 1;
    cardGrid[3][1][2] = 1;
    cardGrid[4][0][2] = 3;
    cardGrid[4][1][2] = 2;
    cardGrid[5][0][2] = 1;
    cardGrid[5][1][2] = 1;
    cardGrid[6][0][2] = 2;
    cardGrid[6][1][2] = 1;
    cardGrid[7][0][2] = 3;
    // Connector slots stay 0 unless set below, and drawCardGrid only tests them for nonzero.
    levelLinks = new int[8][][];
    levelLinks[0] = new int[1][5];
    levelLinks[1] = new int[2][5];
    levelLinks[2] = new int[3][5];
    levelLinks[3] = new int[2][5];
    levelLinks[4] = new int[2][5];
    levelLinks[5] = new int[2][5];
    levelLinks[6] = new int[2][5];
    levelLinks[7] = new int[1][5];
    levelLinks[0][0][1] = 256;
    levelLinks[0][0][2] = 257;
    levelLinks[1][0][1] = 512;
    levelLinks[1][0][2] = 513;
    levelLinks[1][0][4] = 257;
    levelLinks[1][1][1] = 513;
    levelLinks[1][1][2] = 514;
    levelLinks[1][1][4] = 257;
    levelLinks[2][0][2] = 768;
    levelLinks[2][0][4] = 513;
    levelLinks[2][1][3] = 512;
    levelLinks[2][1][1] = 768;
    levelLinks[2][2][1] = 769;
    levelLinks[3][0][0] = 1024;
    levelLinks[3][1][0] = 1025;
    levelLinks[4][0][0] = 1280;
    levelLinks[4][1][0] = 1281;
    levelLinks[4][1][1] = 1280;
    levelLinks[5][0][0] = 1536;
    levelLinks[5][1][0] = 1537;
    levelLinks[6][0][2] = 1792;
    levelLinks[6][1][1] = 1792;
  }

  /**
   * Draws the level map: it eases the scroll offsets, draws connectors and cards, then the row
   * list at the left, the top banner and the arrows. Cards are 54 by 40 px cells from a strip
   * image, and an open card shifts by kind * 54 to show its column. In record mode, cleared cards
   * also get their row and column digits and their record value.
   */
  private void drawCardGrid(Graphics graphics) {
    graphics.setClip(0, 0, 128, 160);
    graphics.setColor(16711680);
    drawBackground();
    // The offset moves 20 px per frame toward its target and stops exactly on it; from 0 toward
    // 108 it goes 20, 40, 60, 80, 100, 108.
    if (targetOffsetX != offsetX) {
      if (offsetX < targetOffsetX) {
        offsetX += 20;
        if (offsetX > targetOffsetX) {
          offsetX = targetOffsetX;
        }
      } else {
        offsetX -= 20;
        if (offsetX < targetOffsetX) {
          offsetX = targetOffsetX;
        }
      }
    }
    if (targetOffsetY != offsetY) {
      if (offsetY < targetOffsetY) {
        offsetY += 20;
        if (offsetY > targetOffsetY) {
          offsetY = targetOffsetY;
        }
      } else {
        offsetY -= 20;
        if (offsetY < targetOffsetY) {
          offsetY = targetOffsetY;
        }
      }
    }
    for (int row = 0; row < cardGrid.length; row++) {
      for (int col = 0; col < cardGrid[row].length; col++) {
        int cellX = cardGrid[row][col][0];
        int cellY = cardGrid[row][col][1];
        graphics.setColor(16777215);
        graphics.setClip(0, 0, 128, 160);
        // levelLinks slots select connector pieces: 0 is a vertical bar below the card, 1 and 2 are
        // branches to the left and right, and 3 and 4 are plain horizontal bars.
        if (levelLinks[row][col][0] != 0) {
          graphics.fillRect(cellX + offsetX - 5, cellY + offsetY + 40, 10, 60);
        }
        if (levelLinks[row][col][1] != 0) {
          if (levelLinks[row][col][0] == 0) {
            graphics.fillRect(cellX + offsetX - 5 - 54, cellY + offsetY + 20, 54, 10);
            graphics.fillRect(cellX + offsetX - 5 - 54, cellY + offsetY + 20, 10, 60);
          } else {
            graphics.fillRect(cellX + offsetX - 5 - 54, cellY + offsetY + 20, 54, 10);
            graphics.fillRect(cellX + offsetX - 5 - 54, cellY + offsetY + 20, 10, 60);
            graphics.fillRect(cellX + offsetX + 5 - 108, cellY + offsetY + 20 + 60 - 5, 54, 10);
          }
        }
        if (levelLinks[row][col][2] != 0) {
          if (levelLinks[row][col][0] != 0) {
            graphics.fillRect(cellX + 5 + offsetX, cellY + offsetY + 20, 54, 10);
            graphics.fillRect(cellX + offsetX - 5 + 54, cellY + offsetY + 20, 10, 60);
            graphics.fillRect(cellX + offsetX - 5 - 108, cellY + offsetY + 20 + 60 - 5, 54, 10);
          } else {
            graphics.fillRect(cellX + offsetX + 5, cellY + offsetY + 20, 54, 10);
            graphics.fillRect(cellX + offsetX - 5 + 54, cellY + offsetY + 20, 10, 60);
          }
        }
        if (levelLinks[row][col][3] != 0) {
          graphics.fillRect(cellX + offsetX - 54, cellY + offsetY + 20, 54, 10);
        }
        if (levelLinks[row][col][4] != 0) {
          graphics.fillRect(cellX + offsetX, cellY + offsetY + 20, 54, 10);
        }
        // Card x is the card's centre, so subtracting 27 gives the left edge of a 54 px card.
        cellX -= 27;
        graphics.setClip(cellX + offsetX, cellY + offsetY, 54, 40);
        byte lockState;
        // A card shows its kind's column when it is not locked (1) and either the screen is
        // normal-mode 14 or the card is cleared (2); in record mode only cleared cards change.
        if ((lockState = gameState.levelLocks[countCardsBefore(row, col)]) != 1 && (lockState != 1 && screen == 14 || lockState == 2)) {
          cellX -= cardGrid[row][col][2] * 54;
        }
        int drawX = cellX + offsetX;
        int drawY = cellY + offsetY;
        if (gameMode == 15) {
          graphics.drawImage(tileImages[16], drawX, drawY, Graphics.TOP | Graphics.LEFT);
        } else {
          graphics.drawImage(tileImages[3], drawX, drawY, Graphics.TOP | Graphics.LEFT);
        }
        if (gameState.levelLocks[countCardsBefore(row, col)] == 2 && gameMode == 15) {
          drawCroppedImage(spriteImages[4], col + 1, 6, 6, drawX + 34 + cardGrid[row][col][2] * 54, drawY + 23);
          drawCroppedImage(spriteImages[4], row + 1, 6, 6, drawX + 16 + cardGrid[row][col][2] * 54, drawY + 23);
        }
        if (gameMode == 14) {
          if (lockState != 1 && (lockState != 1 && screen == 14 || lockState == 2)) {
            drawX += cardGrid[row][col][2] * 54;
          }
          graphics.setClip(drawX, drawY, 54, 40);
          if (gameState.levelLocks[countCardsBefore(row, col)] == 2) {
            graphics.drawImage(tileImages[17], drawX, drawY, Graphics.TOP | Graphics.LEFT);
          } else if (gameState.levelLocks[countCardsBefore(row, col)] == 0) {
            graphics.drawImage(tileImages[17], drawX - 54, drawY, Graphics.TOP | Graphics.LEFT);
          }
        } else {
          int cellIndex = countCardsBefore(row, col);
          if (gameState.levelLocks[countCardsBefore(row, col)] == 2 && screen == 15) {
            switch ((int) BallTable.levelParams[cellIndex][0]) {
              case 0:
              case 2:
                float parseFloat;
                float frac;
                // The time is rounded up to the next tenth when it has a smaller remainder, then
                // split into minutes and seconds; 59.95 s becomes 60.05, shown as 1 minute and 00
                // seconds.
                if ((frac = (parseFloat = Float.parseFloat(gameState.getLevelRecord(cellIndex))) * 10.0f - (int) (parseFloat * 10.0f)) > 0.0f) {
                  parseFloat += 0.1f;
                }
                int minutes = (int) (parseFloat / 60.0f);
                int seconds = (int) parseFloat % 60;
                ImageDrawer.drawNumber(graphics, spriteImages[4], minutes, drawX + 20 + cardGrid[row][col][2] * 54, drawY + 31, 6, 6, 7, 0, false);
                // Seconds under 10 are drawn as a 0 followed by the digit, 6 px apart.
                if (seconds < 10) {
                  ImageDrawer.drawNumber(graphics, spriteImages[4], 0, drawX + 31 + cardGrid[row][col][2] * 54, drawY + 31, 6, 6, 7, 0, true);
                  ImageDrawer.drawNumber(graphics, spriteImages[4], seconds, drawX + 37 + cardGrid[row][col][2] * 54, drawY + 31, 6, 6, 7, 0, true);
                } else {
                  ImageDrawer.drawNumber(graphics, spriteImages[4], seconds, drawX + 31 + cardGrid[row][col][2] * 54, drawY + 31, 6, 6, 7, 0, true);
                }
                break;
              case 1:
                int parseInt = Integer.parseInt(gameState.getLevelRecord(cellIndex));
                ImageDrawer.drawNumber(graphics, spriteImages[4], parseInt, drawX + 31 + cardGrid[row][col][2] * 54, drawY + 31, 6, 6, 7, 0, false);
                break;
            }
          }
        }
      }
    }
    // The row list slides in from -20 when coming from the game menu, 2 px per frame up to 2, and
    // slides left 2 px per frame when returning to it.
    int bannerX;
    if (prevScreen == 8) {
      bannerX = -20;
    } else {
      bannerX = 2;
    }
    if (nextScreen == 8) {
      bannerX -= frameTicks * 2;
    } else if (prevScreen == 8) {
      bannerX += frameTicks * 2;
      if (bannerX > 2) {
        bannerX = 2;
      }
    }
    // The list scrolls up 25 px per row so the cursor's row stays in view. The clip then reveals
    // the highlighted image for just that 25 px row.
    int scrollY = (cursorPos >> 8) * 25;
    graphics.translate(0, -scrollY);
    graphics.setClip(0, 0, 240, 320);
    graphics.drawImage(tileImages[4], bannerX, 25, 0);
    graphics.setClip(bannerX, 25 + (cursorPos >> 8) * 25, 30, 25);
    graphics.drawImage(tileImages[5], bannerX, 25, 0);
    graphics.translate(0, scrollY);
    graphics.setClip(0, 0, 128, 21);
    graphics.drawImage(cardBanner, 0, 0, 0);
    if (screen == 14) {
      graphics.setClip(0, 0, 128, bannerX + 20);
      graphics.drawImage(tileImages[12], 64, -20 + bannerX, Graphics.TOP | Graphics.HCENTER);
    } else if (screen == 15) {
      graphics.setClip(0, 0, 128, bannerX + 20);
      graphics.drawImage(tileImages[12], 64, bannerX, Graphics.TOP | Graphics.HCENTER);
    }
    // Arrows appear only once the map has settled, and only toward directions where another card
    // exists.
    if (nextScreen != 8 && targetOffsetX == offsetX && targetOffsetY == offsetY) {
      graphics.setClip(0, 0, 128, 160);
      if ((cursorPos & 0xff) != cardGrid[cursorPos >> 8].length - 1) {
        graphics.drawImage(arrowImages[1], 93, 60, Graphics.VCENTER | Graphics.LEFT);
      }
      if ((cursorPos & 0xff) != 0) {
        graphics.drawImage(arrowImages[0], 15, 60, Graphics.VCENTER | Graphics.LEFT);
      }
      if (cursorPos >> 8 != 0) {
        graphics.drawImage(arrowImages[3], 57, 22, 0);
      }
      if (cursorPos >> 8 != cardGrid.length - 1) {
        graphics.drawImage(arrowImages[2], 57, 82, 0);
      }
    }
  }

  /**
   * Moves the card cursor with the direction bits while keeping it on the grid's uneven rows, then
   * retargets the scroll and hint. The fire bit starts a level and the -7 bit backs out to the
   * game menu.
   */
  private void updateCursor() {
    if (isKeyPressed(2)) { // down
      cursorPos += 256;
      // Row 7 has one card, so moving into it clears the column. Column 2 exists only in row 2, so
      // moving down from it lands on column 1: 0x202 becomes 0x301.
      if (cursorPos >> 8 == 7) {
        cursorPos &= 0xff00;
      } else if ((cursorPos & 0xff) == 2) {
        cursorPos--;
      }
      if (cursorPos >> 8 >= cardGrid.length) {
        cursorPos = cardGrid.length - 1 << 8;
      }
    } else if (isKeyPressed(1)) { // up
      int prevCursor = cursorPos;
      // Up clears the column on row 0 and turns column 2 into 1 elsewhere, so 0x202 becomes 0x101.
      cursorPos = (cursorPos >> 8) - 1;
      if (cursorPos < 0) {
        cursorPos = 0;
      }
      cursorPos <<= 8;
      if (cursorPos >> 8 != 0) {
        if ((prevCursor & 0xff) == 2) {
          prevCursor = 1;
        }
        cursorPos |= prevCursor & 0xff;
      }
    } else if (isKeyPressed(8)) { // right
      if ((cursorPos & 0xff) < cardGrid[cursorPos >> 8].length - 1) {
        cursorPos++;
      }
    } else if (isKeyPressed(4)) { // left
      if ((cursorPos & 0xff) != 0) {
        cursorPos--;
      }
    }
    if (anyKeyPressed()) {
      try {
        // Any key snaps the scroll to the previous target, ending a glide in progress, then aims
        // the new target so the card's centre lands at x 64, y 40; a card at (-44, 120) gives a
        // target offset of (108, -80).
        offsetX = targetOffsetX;
        offsetY = targetOffsetY;
        int targetX = cardGrid[cursorPos >> 8][cursorPos & 0xf][0];
        int targetY = cardGrid[cursorPos >> 8][cursorPos & 0xf][1];
        targetOffsetX = 64 - targetX;
        targetOffsetY = 40 - targetY;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (isKeyPressed(15)) { // any direction
      if (gameState.levelLocks[cardToIndex(cursorPos)] != 1) {
        updateCardHint();
      } else {
        setTextIndex(HINT_LOCKED);
      }
    } else if (isKeyPressed(1114112)) { // fire or left soft key
      byte lockState;
      // Normal mode starts open (0) or cleared (2) cards; record mode starts only cleared ones.
      if ((lockState = gameState.levelLocks[cardToIndex(cursorPos)]) == 0 && screen == 14
          || lockState == 2) {
        changeScreen(9);
      }
    } else if (isKeyPressed(131072)) { // right soft key
      // Sends the map down off the screen; render returns to the game menu after 20 frames.
      targetOffsetY = 160;
      prevScreen = screen;
      nextScreen = 8;
      selectedIndex = 0;
      setTextIndex(HINT_GAME_MENU_BASE + selectedIndex);
      frameTicks = 0;
    }
  }

  /**
   * Appends to the ring buffer. When the tail would meet the head, it returns false and drops the
   * value.
   */
  private static boolean enqueueKey(int key) {
    int nextTail = (queueTail + 1) % MAX_KEY_QUEUE;
    if (nextTail == queueHead) {
      return false;
    } else {
      keyQueue[queueTail] = key;
      queueTail = (queueTail + 1) % MAX_KEY_QUEUE;
      return true;
    }
  }

  /**
   * Latches KeyInput.keysPressed and KeyInput.keysDown once per frame. keysRepeat is set only when the same keys
   * are reported again within 4 ticks, and clearing lastKeysPressed there makes the next frame count
   * as a fresh press.
   */
  private static void readKeys() {
    keysPressed = KeyInput.keysPressed;
    keysDown = KeyInput.keysDown;
    repeatTicks++;
    if (keysPressed != 0) {
      if (lastKeysPressed == 0 || repeatTicks >= 4 || lastKeysPressed != keysPressed) {
        repeatTicks = 0;
        keysRepeat = 0;
        lastKeysPressed = keysPressed;
      } else {
        keysRepeat = keysPressed;
        lastKeysPressed = 0;
      }
    } else if (keysRepeat != 0) {
      keysRepeat = 0;
    }
  }

  private static boolean isKeyHeld(int mask) {
    return (keysDown & mask) != 0;
  }

  private static boolean anyKeyPressed() {
    return keysPressed != 0;
  }

  private static boolean isKeyPressed(int mask) {
    return (keysPressed & mask) != 0;
  }

  /**
   * Sets the key's bit and queues the whole flag set, so each entry is a snapshot of all keys down
   * at that moment. An unmapped key still queues an unchanged snapshot.
   */
  public static void addKeyFlag(int key) {
    keyFlags |= keyToFlag(key);
    enqueueKey(keyFlags);
  }

  /**
   * Clears the key's bit and queues the resulting snapshot the same way.
   */
  public static void removeKeyFlag(int key) {
    keyFlags &= ~keyToFlag(key);
    enqueueKey(keyFlags);
  }

  /**
   * Maps a key code to one flag bit, and unknown codes give 0. The negative codes and the digit
   * keys 2, 8, 4, 6 and 5 share bits, so each of those digits acts as the matching direction or
   * fire key.
   */
  private static int keyToFlag(int key) {
    switch (key) {
      case -1:
      case Canvas.KEY_NUM2:
        return 1;
      case -2:
      case Canvas.KEY_NUM8:
        return 2;
      case -3:
      case Canvas.KEY_NUM4:
        return 4;
      case -4:
      case Canvas.KEY_NUM6:
        return 8;
      case -5:
      case Canvas.KEY_NUM5:
        return 0x100000;
      case -6:
        return 65536;
      case -7:
        return 131072;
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

  /**
   * Draws soft-key labels in the bottom 40 px: the left one at x 2 and the right one right-aligned
   * to x 126, both 3 px above the screen bottom. -1 skips a side.
   */
  public static void drawMenuLabels(int leftLabel, int rightLabel) {
    graphics.setClip(0, 120, 128, 40);
    if (leftLabel != -1) {
      menuFont.drawTextBox(graphics, texts[leftLabel], 2, 160 - menuFont.height - 3, 128, menuFont.height, Graphics.TOP | Graphics.LEFT);
    }
    if (rightLabel != -1) {
      menuFont.drawTextBox(graphics, texts[rightLabel], 0, 160 - menuFont.height - 3, 126, menuFont.height, Graphics.TOP | Graphics.RIGHT);
    }
  }
}
