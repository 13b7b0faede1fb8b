/*
 * Runs the game screen as a byte-valued state machine: update(delta) advances the current state
 * once per tick and paint(g) draws whatever that state shows. Play runs in state 104 through
 * updateGame, which moves the clock, spawns balls, checks win and loss, eases the camera, turns
 * the arena, moves balls and counts down bombs and bonuses. startLevel loads a level's parameters
 * and enters 103; 103 resets the level and leads through the intro states 100 to 102 into 104. A
 * win passes through the result, record and title states 80 to 89, and a loss through the retry
 * prompt 106 to 108. Both can end in state 90, which saves progress once the menu is ready. Assets
 * load in numbered groups through loadAssetGroup, and the clip bounds, sound players and settings
 * are static and shared.
 */
package unnamed;

import demo.MainMIDlet;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

/**
 * 游戏主界面：管理关卡状态、3D 场景与 HUD 的绘制、输入处理以及存档读写。
 */
public final class GameScreen {
    // ════════════════════════════════════════════════════════════
    //  Constants and Configuration
    // ════════════════════════════════════════════════════════════

    /**
     * 作弊键序列：重置关卡解锁标志
     */
    private final int[] resetLocksKeys = { 16384, 32768, 32, 32768 };
    /**
     * 作弊键序列：直接过关
     */
    private final int[] winLevelKeys = { 16384, 32768, 1, 32768 };
    /**
     * 作弊键序列：加入称号 3
     */
    private final int[] titleKeys = { 16384, 32768, 128, 32768 };
    /**
     * 作弊键序列：切换调试模式
     */
    private final int[] debugKeys = { 16384, 32768, 16, 32768 };

    /**
     * 资源根路径
     */
    public static String resRoot = "/res";
    /**
     * 公共资源路径
     */
    public static String commonResPath = "/res/common";

    /**
     * 可绘制区域 左
     */
    public static int clipX;
    /**
     * 可绘制区域 上
     */
    public static int clipY;
    /**
     * 可绘制区域 宽
     */
    public static int clipWidth;
    /**
     * 可绘制区域 高
     */
    public static int clipHeight;
    /**
     * 中央位置点
     */
    public static int centerX;

    // ── State ──────────────────────────────────────────────
    public byte state; // 当前状态
    /**
     * State to return to after the pause menu: pauseGame stores the current state here and
     * restoreState copies it back into state.
     */
    private byte savedState;
    /**
     * Target of the slide in state 108. State 107 sets it to 103 to replay the level or to 90 to
     * go back to the menu, and 108 switches to it once its slide has run.
     */
    private byte nextState;
    /**
     * 配置
     */
    public static final Config config = new Config();
    /**
     * 帧率计时器
     */
    public static FpsCounter ticker = new FpsCounter();

    // ── Rendering ────────────────────────────────────────────
    /**
     * 调试字体
     */
    public Font debugFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * 渲染器
     */
    public Renderer renderer = ObjectFactory.newRenderer();

    // ── Gameplay ────────────────────────────────────────────
    /**
     * 随机生成器
     */
    public Random random = new Random();
    /**
     * HUD
     */
    public Hud hud;
    /**
     * 启用音效
     */
    public static boolean soundEnabled = false;
    /**
     * 球半径
     */
    public static float ballRadius = 0.64F;
    /**
     * 球数组
     */
    public Ball[] balls = new Ball[50]; // 当前屏幕允许的最大球量
    /**
     * 球的批量绘制
     */
    public VertexBatch ballBatch;
    /**
     * 球的精灵 ID
     */
    public int[] ballSpriteIds;
    /**
     * Batch for the balls on the bottom rail (axis 5)
     */
    public VertexBatch bottomRailBatch;
    /**
     * Sprite ids of the bottom rail's balls
     */
    public int[] bottomRailSpriteIds;
    /**
     * The cube and its rails. Asset group 15 builds it, resetLevel resets it and points it at
     * balls[49], updateArena turns and updates it, and drawWorld draws its back and front around
     * the ball batch.
     */
    public Arena arena;
    /**
     * Half the side of the cube's core: rails start here
     */
    public static float cubeHalfSize = 1.0F;
    /**
     * 相机
     */
    public Camera camera;
    /**
     * 相机眼睛位置
     */
    public float[] cameraEye = { 0.0F, -16.73F, 10.0F };
    /**
     * 相机目标
     */
    public float[] cameraTarget = { 0.0F, 0.0F, 0.0F };
    /**
     * 相机上方向
     */
    public float[] cameraUp = { 0.0F, 0.0F, 1.0F };
    /**
     * 相机旋转
     */
    private Matrix4 cameraRotation = ObjectFactory.newMatrix4();
    /**
     * 当前偏航
     */
    private float currentYaw = 20.0F;
    /**
     * 目标偏航
     */
    private float targetYaw = 20.0F;
    /**
     * 当前俯仰
     */
    private float pitch = 10.0F;
    /**
     * 目标俯仰
     */
    private float targetPitch = 10.0F;
    /**
     * 相机位置计算用向量
     */
    public Vector3 cameraVec = new Vector3();

    // ── Launcher ────────────────────────────────────────────
    /**
     * 发射槽位坐标的缩放
     */
    public static float launcherScale = 1.0F;
    /**
     * 发射位置
     */
    public float[] launcherPosition = { 4.483F, -16.73F, 10.0F };
    /**
     * 发射槽位
     */
    public float[][] launcherSlots = { { -4.483F, -16.73F, 10.0F }, { 4.483F, -16.73F, 10.0F },
            { -3.97F, -18.67F, 21.33F }, { 3.97F, -18.67F, 21.33F } };
    /**
     * 当前发射槽位
     */
    public int launcherSlot = 3;

    // ── Textures ─────────────────────────────────────────────
    /**
     * 纹理 1,纹理 2
     */
    public Material2 texture1, texture2;
    /**
     * 地面图块
     */
    public Painter[] groundTiles = new Painter[3];
    /**
     * 地面图像
     */
    public Image[] groundImages = new Image[3];

    // ── Game State ──────────────────────────────────────────
    /**
     * 暂停中
     */
    private boolean paused = false;
    /**
     * 画面震动
     */
    public boolean shaking;
    /**
     * 震动偏移 X,Y,震动步骤,结算画面抖动帧
     */
    public int shakeX, shakeY, shakeStep, shakeFrames;

    // ── UI Images ───────────────────────────────────────────
    public Image uiTop, uiBottom;
    /**
     * Asset groups 33 to 62 load these images only while the field is still null, so a group that
     * runs again reuses what is already loaded. The wanted-ball images are drawn only in mode 0;
     * the light is a strip of 37-pixel frames picked by lightFrame.
     */
    public Image wantedBall, wantedBallLight;
    /**
     * Three bands stacked vertically, one for each mode. drawHud cuts out the band that starts at
     * mode * height / 3.
     */
    public Image levelModeImage;
    /**
     * The fire is four frames side by side, picked by timebarFrame / 2. The time bar has two
     * halves: the top half shrinks as time runs down in modes 0 and 1, and the lower half is drawn
     * at full width in mode 2.
     */
    public Image timebarFire, timebar;
    /**
     * drawTimer reads these strips as 12 equal cells: the digits 0 to 9, then the separator drawn
     * after the minutes in cell 10 and the separator drawn after the seconds in cell 11.
     */
    public Image timeDigits, timeDigitsGrey;
    /**
     * Smaller digits for the tenths of a second. drawTimer lines them up with the bottom of the
     * larger digits.
     */
    public Image microDigits, microDigitsGrey;
    /**
     * Ten-cell digit strips for the combo bonus. drawHud uses the big digits while bonusTimer is
     * above bonusThreshold and the small digits for the rest of the bonus display.
     */
    public Image scoreBig, scoreSmall;
    /**
     * scoreImage shows the running score in mode 1. scoreGrey shows the stored best score in mode
     * 1 of game mode 15.
     */
    public Image scoreImage, scoreGrey;
    /**
     * bombImage holds two 38 by 38 frames side by side. drawHud splits the icon between them
     * according to the refill countdown and alternates them while a new bomb flashes.
     */
    public Image bombImage, bombLight;
    /**
     * Digits 8 by 14 for the level's two mission numbers, and digits 5 by 6 for the count of bombs
     * left.
     */
    public Image missionNumbers, bombNumbers;
    public Image missionImage;
    /**
     * Bar textures that drawHud scrolls sideways by barOffset: scoreBar in mode 0 and
     * scoreBarLimit in mode 2.
     */
    public Image scoreBar, scoreBarLimit;
    /**
     * Strip of 33-pixel flash frames. Frames 2, 1 and 0 play after lightFrame is set to 3.
     */
    public Image scoreLight;
    /**
     * One top overlay for each mode, indexed by mode in drawHud.
     */
    public Image[] groundUpImages;

    /**
     * Mode 0 is speed, 1 is defence and 2 is extreme. It indexes groundTiles, groundUpImages and
     * the band of the mode label, so it has to stay between 0 and 2; debugAdjust wraps it to keep
     * it there.
     */
    private int mode; // 关卡模式
    /**
     * Mode 0 is won when wonBalls reaches twice this value, and the progress bar fills against the
     * same doubled figure.
     */
    private int targetCount = 30; // 目标球数量
    public float launchSpeed = 3.0F; // 发射速度
    public int ballsPerShot = 3; // 每次发射球数
    public int ballTypes = 3; // 球的种类
    public float launchInterval = 2.0F; // 发射间隔
    public int maxBallsPerAxis = 7; // 每个轴上的最大球数
    /**
     * In modes 0 and 1 currentTime starts here and counts down. Mode 2 counts up from 0, and there
     * this value only shows in the debug overlay.
     */
    private float totalTime = 60.0F; // 限时
    /**
     * Seconds between free bombs, and the full scale of the refill gauge drawn by drawHud.
     */
    private float bombTime = 10.0F; // 每隔多少时间送一个炸弹

    /** 解锁标志，长度同 BallTable.levelParams.length */
    public byte[] levelLocks = new byte[BallTable.levelParams.length];
    /** 称号解锁，长度 5 */
    public byte[] playerTitles = new byte[5];
    /** 挑战赛获胜次数与参与次数，长度 2 */
    public int[] challengeTimes = { 0, 0 };
    /** 待领取的称号队列，元素为相对 TextIds.TITLE_NAMES 的偏移 */
    private Vector pendingTitles = new Vector();
    /** 当前关是否打破记录标志 */
    private boolean newRecord = false;
    /** 每关已打破记录的次数（最多 3），长度同 levelLocks */
    private byte[] recordBreaks = new byte[BallTable.levelParams.length];

    /** 每关最佳成绩字符串（按模式存时间或分数） */
    private String[] levelRecords;

    /**
     * Number of rows shown by drawDebugInfo. debugCursor wraps within 0 to this value minus 1.
     */
    private int debugRowCount = 9;
    private int debugCursor;
    /**
     * Counted by onBallLanded for every ball that lands, and counted up on the result screen.
     */
    private int ballsLanded = 0; // 已收集球数
    private int ballsHit = 0; // 收集到的目标类型球数
    public int targetBallType = 2; // 目标球类型

    /**
     * Raised by onParticleArrived for particles on rope "y". It drives the mode 0 win check and
     * progress bar.
     */
    private int wonBalls = 0;
    /**
     * Seconds left in modes 0 and 1, and seconds survived in mode 2. checkStateRules clamps it to
     * 0 when it runs out.
     */
    private float currentTime;
    /**
     * Raised by awardCombo and reset to 0 by resetLevel. It is the result and the record in mode
     * 1.
     */
    private int currentScore;
    /**
     * -1 means no flash. Setting it to 3 makes drawHud show frames 2, 1 and 0 on the next three
     * paints, because the value is decremented before it is used as a frame.
     */
    private int lightFrame = -1;
    /**
     * Bombs in hand. updateTimers adds one each refill while fewer than 9 are held, so refills
     * stop at 9.
     */
    private int bombsLeft;
    /**
     * Seconds until the next free bomb. It counts down by delta and is refilled to bombTime when a
     * bomb is added.
     */
    private float bombCountdown;
    /**
     * Set to 6 when a bomb is added and lowered by 1 each update. drawHud alternates the two bomb
     * frames on its parity.
     */
    private float bombFlash;
    /**
     * Shared sound players. Group 80 calls load on musicTitle without creating it, so musicTitle
     * must already be set when that group runs; group 80 creates and loads the snap and explosion
     * players and creates the bomb player, and group 85 loads the bomb player and creates and
     * loads the rest.
     */
    public static SoundPlayer musicTitle;
    public static SoundPlayer musicSnap;
    public static SoundPlayer musicParticle;
    public static SoundPlayer musicExplosion;
    public static SoundPlayer musicBomb;
    public static SoundPlayer musicWin;
    public static SoundPlayer musicFail;
    /**
     * Loaded by group 70. resetLevel and state 101 set its animation to the current tutorial step
     * on level 0.
     */
    public SpriteAnimation tutorialSequence;
    /**
     * Loaded by group 56 and advanced by one frame each time state 88 paints.
     */
    public SpriteAnimation cupSequence;
    /**
     * Tutorial page, from 0 to 11. Each press of key 1048576 in state 101 advances it, and a press
     * on step 11 ends the tutorial.
     */
    private int tutorialStep = 0;
    public boolean tutorialDone = false;
    /**
     * Lags behind tutorialStep by design. State 101's paint moves it up one step per frame and
     * shows that step's hint text, so every hint is set once in order.
     */
    private int tutorialShown = -1;
    /**
     * Loaded on the first resetLevel. A file that fails to load leaves a null entry, and nothing
     * stops.
     */
    public Image[] keyImages;
    /**
     * 菜单界面
     */
    public Menu uiMenu = new Menu(this);

    /**
     * Frames spent in the current transition state. Every state change that starts an animation
     * resets it to 0, and the paint code passes it to the panel animations.
     */
    private int stateFrames;
    private Image resultImage;
    private Image breakRecordImage;
    private Image titleImage;
    private LangLoader langLoader = new LangLoader();
    /**
     * 小字体 菜单字体 计时字体
     */
    public BitmapFont fontSmall, fontMenu, fontCrono;
    /**
     * Lines of txt.lang, indexed by the TextIds constants.
     */
    public String[] textLines;
    /**
     * X,Y,宽,高
     */
    public int panelX, panelY, panelWidth, panelHeight;
    /**
     * 关卡索引
     */
    public int levelIndex = 0;

    /**
     * 结算时滚动显示的时间
     */
    private float displayedTime = 0.0F;
    /**
     * 结算时滚动显示的球数
     */
    private int displayedBalls = 0;
    /**
     * 结算时滚动显示的得分
     */
    private int displayedScore = 0;
    /**
     * 时间条火焰帧
     */
    public int timebarFrame = 0;
    /**
     * 进度条偏移
     */
    public int barOffset = 0;

    /**
     * 奖励计时器
     */
    private float bonusTimer = 0.0F;
    /**
     * 奖励大小图切换阈值
     */
    private float bonusThreshold = 0.0F;
    /**
     * 奖励数量
     */
    private int bonusValue = 0;
    /**
     * 发射计时器
     */
    private float launchTimer = 0.0F;

    /**
     * Loads the text lines and the three bitmap fonts from the common resource path. State 0 makes
     * the first update load the menu assets. The records start as empty strings; loadProgress
     * later replaces them with defaults or saved values.
     */
    public GameScreen() {
        textLines = langLoader.load(commonResPath + "/txt.lang");
        fontSmall = new BitmapFont(new DataInputStream(getClass().getResourceAsStream(commonResPath
                + "/fontSmall.ssf")));
        fontMenu = new BitmapFont(new DataInputStream(getClass().getResourceAsStream(commonResPath + "/fontMenu.ssf")));
        fontCrono = new BitmapFont(new DataInputStream(getClass().getResourceAsStream(commonResPath
                + "/fontCrono.ssf")));
        state = 0;
        levelRecords = new String[BallTable.levelParams.length];
        for (int i = 0; i < levelRecords.length; i++) {
            levelRecords[i] = "";
        }
    }

    /**
     * Stores the drawable area and derives centerX as half its width. The 3D viewport excludes 32
     * pixels at the top and 15 at the bottom: a 240 by 320 area at y 0 gives a viewport at (0, 32)
     * that is 240 by 273.
     */
    public static void setClipBounds(int x, int y, int width, int height) {
        clipX = x;
        clipY = y;
        clipWidth = width;
        clipHeight = height;
        centerX = clipWidth / 2;
        Viewport.setBounds(0, y + 32, width, height - 32 - 15);
    }

    /**
     * Polls the keys first, so the key history and the pressed flags seen by the cheat checks and
     * the state code below are this tick's.
     */
    public final void update(float delta) {
        KeyInput.update();
        // Checked in every state: this sequence sets each level's lock entry to 0, which opens
        // every level.
        if (KeyInput.matchesHistory(resetLocksKeys)) { // 重置
            KeyInput.clearHistory();
            for (int i = 0; i < levelLocks.length; i++) {
                levelLocks[i] = 0;
            }
        }
        // These two sequences work only during play. The first wins the level at once; the second
        // queues title offset 3 for the title screen without changing playerTitles.
        if (state == 104) {
            if (KeyInput.matchesHistory(winLevelKeys)) {
                KeyInput.clearHistory();
                winLevel();
            }
            if (KeyInput.matchesHistory(titleKeys)) {
                KeyInput.clearHistory();
                pendingTitles.addElement(new Integer(3));
            }
        }
        switch (state) {
            // State 0 runs once: it loads the menu assets and moves to the menu, state 1, which
            // only paints.
            case 0:
                Menu.loadAssets();
                state = 1;
                break;
            case 1:
                break; // 如果是菜单状态,不需要处理逻辑,只需绘制相应的内容
            case 24:
                break;
            // Start of the win sequence. 81 waits for a key, 82 slides for 8 frames, 83 grows the
            // result panel for 15 frames, and 84 shows the results.
            case 80:
                stateFrames = 0;
                state = 81;
                break;
            case 81:
                stateFrames++;
                // Keys are ignored until stateFrames passes 15, so a press held from play cannot
                // skip the level-clear banner.
                if (stateFrames > 15 && KeyInput.isAnyPressed()) {
                    stateFrames = 0;
                    state = 82;
                }
                break;
            case 82:
                stateFrames++;
                if (stateFrames > 8) {
                    stateFrames = 0;
                    state = 83;
                }
                break;
            case 83:
                stateFrames++;
                if (stateFrames > 15) {
                    // The result panel shakes on arrival only in game mode 14; paint state 84
                    // applies shakeFrames only in that mode.
                    if (Menu.gameMode == 14) {
                        shakeFrames = 2; // 震动帧
                    }
                    stateFrames = 0;
                    state = 84;
                }
                break;
            // newRecord stays false in game mode 14, because recordScore returns before setting it
            // there, so that mode always goes straight to 86. In mode 15 a new record also counts
            // as a challenge win.
            case 84: // 结算结果
                if (KeyInput.isAnyPressed()) {
                    stateFrames = 0;
                    if (newRecord) {
                        shakeFrames = 2; // 震动
                        state = 85;
                        if (Menu.gameMode == 15) {
                            challengeTimes[0]++; // 挑战赛获胜次数
                        }
                    } else {
                        state = 86;
                    }
                }
                break;
            case 85:
                if (KeyInput.isAnyPressed()) {
                    state = 86;
                }
                break;
            // After the 8-frame slide, state 87 opens the title screen if titles are queued.
            // Otherwise changeScreen(6) starts the menu transition that state 90 waits for.
            case 86:
                stateFrames++;
                if (stateFrames > 8) {
                    stateFrames = 0;
                    if (pendingTitles.size() > 0) {
                        state = 87;
                    } else {
                        state = 90;
                        Menu.changeScreen(6);
                    }
                }
                break;
            case 87:
                stateFrames++;
                if (stateFrames > 15) {
                    stateFrames = 0;
                    state = 88;
                }
                break;
            case 88:
                if (KeyInput.isAnyPressed()) {
                    state = 89;
                }
                break;
            case 89:
                stateFrames++;
                if (stateFrames > 8) {
                    stateFrames = 0;
                    state = 90;
                    Menu.changeScreen(6);
                }
                break;
            case 90:
                // Progress is saved only after the menu transition started by changeScreen(6) has
                // finished. This state keeps advancing Menu.frameTicks itself while it waits.
                if (Menu.loadStageImages()) {
                    // saveProgress writes only the current level's record, together with the full
                    // lock, title, record-break and challenge arrays.
                    saveProgress(); // 保存进度
                    Menu.changeScreen(Menu.gameMode);
                    Menu.updateCardHint();
                    Menu.nextScreen = -1;
                    state = 1;
                }
                Menu.frameTicks++;
                break;
            // The intro panel grows for 15 frames before state 101 waits for input.
            case 100:
                if (++stateFrames > 15) {
                    state = 101;
                }
                break;
            case 101:
                // Key 131072 opens the pause menu from the intro as well as from play.
                if (KeyInput.isPressed(131072)) { // 暂停
                    pauseGame();
                    Menu.changeScreen(112);
                    Menu.selectedIndex = 0;
                }
                // On level 0 with the tutorial unfinished, key 1048576 pages through it. Steps 1
                // to 9 switch the hint animation, steps 10 and 11 keep the last one, and a press
                // on step 11 marks the tutorial done and goes back to 100 to show the level intro.
                if (KeyInput.isPressed(1048576)) { // 下一页面
                    if (levelIndex == 0 && !tutorialDone) {
                        if (tutorialStep < 11) {
                            tutorialStep++;
                            if (tutorialStep < 10) {
                                tutorialSequence.setAnimation(tutorialStep);
                            }
                        } else {
                            stateFrames = 0;
                            state = 100;
                            tutorialDone = true;
                        }
                    } else {
                        // Any other level, or level 0 after its tutorial, slides the intro away
                        // through 102 into play.
                        stateFrames = 0;
                        state = 102;
                    }
                }
                // Key 65536 skips the whole tutorial and jumps to the level intro. The break
                // leaves the state before any further checks in this tick.
                if (levelIndex == 0 && !tutorialDone && KeyInput.isPressed(65536)) { // 跳过教程
                    stateFrames = 0;
                    state = 100;
                    tutorialDone = true;
                    break;
                }
                break;
            case 102:
                // After the 8-frame slide, play starts and any leftover pause flag is cleared.
                if (++stateFrames > 8) {
                    state = 104;
                    paused = false;
                }
                break;
            case 103:
                // Stops the title track, resets the level and lays out the intro panel. The panel
                // is 3/4 of the clip width, text wraps 10 pixels narrower, and it is 6 pixels per
                // line plus 30 high, placed above the centre. For a 240 by 320 area and 4 lines:
                // width 180, x 30, height 54, y 106.
                stopMusic(0);
                resetLevel();
                stateFrames = 0;
                state = 100;
                short[][] data = null;
                panelWidth = (clipWidth * 6) / 8;
                if (Menu.gameMode == 14) {
                    data = fontSmall.wrapText(textLines[TextIds.LEVEL_INTROS[levelIndex]], panelWidth - 10);
                } else if (Menu.gameMode == 15) {
                    data = fontSmall.wrapText(textLines[TextIds.CHALLENGE_INTROS[levelIndex]], panelWidth - 10);
                }
                panelHeight = data.length * 6 + 30;
                panelX = clipWidth / 8;
                panelY = clipHeight / 2 - panelHeight;
                break;
            case 104:
                // Play: the pause key is checked before the level is updated in the same tick.
                if (KeyInput.isPressed(131072)) { // 暂停
                    pauseGame();
                    Menu.changeScreen(112);
                    Menu.selectedIndex = 0;
                }
                // Switching debug mode off sends the level to 103, which resets it. Values changed
                // in debugAdjust stay in effect, since level parameters are loaded only by
                // startLevel.
                if (KeyInput.matchesHistory(debugKeys)) { // 切换调试模式
                    KeyInput.clearHistory();
                    MainMIDlet.isDebugMode = !MainMIDlet.isDebugMode;
                    if (!MainMIDlet.isDebugMode) {
                        state = 103;
                    }
                }
                // While paused, nothing in the level moves, but the pause and debug keys are still
                // read.
                if (!paused) {
                    updateGame(delta);
                }
                break;
            // Start of the fail sequence. 107 shows the retry prompt and 108 slides it away.
            case 106:
                stateFrames = 0;
                state = 107;
                break;
            case 107:
                stateFrames++;
                if (stateFrames > 15) {
                    // After 15 frames, key 1048576 or 65536 replays the level through 103. Key
                    // 131072 starts the menu transition and leaves through 90, which saves and
                    // returns to the menu.
                    if (KeyInput.isPressed(1048576) || KeyInput.isPressed(65536)) {
                        stateFrames = 0;
                        state = 108;
                        nextState = 103;
                        break;
                    }
                    if (KeyInput.isPressed(131072)) {
                        stateFrames = 0;
                        state = 108;
                        nextState = 90;
                        Menu.changeScreen(6);
                    }
                }
                break;
            case 108:
                // The counter is tested before it is incremented. Starting from 0 the switch
                // happens on the tenth update, when stateFrames is 9.
                if (stateFrames > 8) {
                    state = nextState;
                }
                stateFrames++;
                break;

        }
    }

    public final void pauseGame() { // 暂停
        // The state is saved so that restoreState can return to it. Setting paused stops
        // updateGame until restoreState or returnToMenu clears it.
        paused = true;
        Menu.changeScreen(112);
        savedState = state;
        state = 24;
    }

    /**
     * Draws according to the current state. States with no case here, such as 0, 80, 90, 103 and
     * 106, draw nothing that frame.
     */
    public final void paint(Graphics g) {
        switch (state) {
            case 1: // 菜单
                g.setClip(clipX, clipY, clipWidth, clipHeight);
                uiMenu.render(g);
                g.setClip(clipX, clipY, clipWidth, clipHeight);
                // The title track is restarted only when its player is in the REALIZED state and
                // sound is on; in any other state the player is left alone.
                if (musicTitle.player != null && soundEnabled) { // 播放器处于该状态时重新播放标题音乐
                    if (musicTitle.player.getState() == Player.REALIZED) {
                        stopMusic(0);
                        musicTitle.play();
                    }
                }
                break;
            case 24: // 暂停
                g.setClip(clipX, clipY, clipWidth, clipHeight);
                // The pause menu is drawn over a solid fill, not over the game world.
                g.setColor(8678467);
                g.fillRect(clipX, clipY, clipWidth, clipHeight);
                uiMenu.render(g);
                break;
            case 81:
                drawWorld(g);
                // The level-clear banner is 49 pixels high and centred vertically. Its hint text
                // sits in a box 3/4 of the clip width, 12 pixels in from each side and 12 up from
                // the bottom.
                int boxWidth = (6 * clipWidth) / 8;
                int h = 49;
                int posX = clipWidth / 8;
                int posY = (clipHeight - h) / 2;
                // For the first 15 frames only the growing panel is drawn, animated by
                // stateFrames. The full banner and text appear after that.
                if (stateFrames <= 15) {
                    Menu.drawShrunkPanel(3, posY, clipWidth - 6, h, stateFrames);
                } else {
                    Menu.drawPanel(-3, posY, clipWidth + 6, h);
                    fontMenu.drawTextBox(g, textLines[TextIds.LEVEL_CLEAR], 0, posY + 10, clipWidth, h, Graphics.TOP | Graphics.HCENTER);
                    fontSmall.drawTextBox(g, textLines[TextIds.LEVEL_CLEAR_HINT], posX + 12,
                            posY + h - fontSmall.height - 12, boxWidth - 24, 16, Graphics.TOP | Graphics.HCENTER);
                }
                break;
            case 82:
            // The slide-out of the win sequence and the slide-out of the retry prompt share one
            // 40-pixel panel at 3/4 of the clip width.
            case 108:
                drawWorld(g);
                Menu.drawPanelSlide(clipWidth / 8, clipHeight / 2 - 20, (clipWidth * 6) / 8, 40, stateFrames);
                break;
            case 83:
            case 87:
                drawWorld(g);
                if (stateFrames <= 15) {
                    Menu.drawShrunkPanel(3, clipHeight / 2 - 80, clipWidth - 6, 160, stateFrames);
                }
                break;
            // In game mode 14 the result screen is drawn offset by (-n, n) while shakeFrames
            // counts down from 2, so the panel jumps for two frames.
            case 84: // 胜利
                if (Menu.gameMode == 14) {
                    if (shakeFrames > 0) { // 平移
                        g.translate(-shakeFrames, shakeFrames);
                        shakeFrames--;
                    }
                }
                drawWorld(g);
                Menu.drawPanel(0, clipHeight / 2 - 80, clipWidth, 160);
                g.setClip(clipX, clipY, clipWidth, clipHeight);
                // The same image is drawn twice as the backing for the upper and lower rows of the
                // results.
                g.drawImage(resultImage, centerX, clipHeight / 2 - 50, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(resultImage, centerX, clipHeight / 2 + 30, Graphics.HCENTER | Graphics.VCENTER);
                fontMenu.drawText(g, textLines[TextIds.RESULT], centerX, clipHeight / 2 - 50 - fontMenu.height - 4, Graphics.TOP | Graphics.HCENTER);
                fontSmall.drawText(g, textLines[TextIds.RESULT_TIME], centerX, clipHeight / 2 - 43
                        + (fontCrono.height - fontSmall.height) / 2, Graphics.TOP | Graphics.RIGHT);
                fontSmall.drawText(g, textLines[TextIds.RESULT_BALLS], centerX, clipHeight / 2 - 20
                        + (fontCrono.height - fontSmall.height) / 2, Graphics.TOP | Graphics.RIGHT);
                fontSmall.drawText(g, textLines[TextIds.RESULT_MODE + mode], centerX, clipHeight / 2
                        + (fontCrono.height - fontSmall.height) / 2, Graphics.TOP | Graphics.RIGHT);
                if (Menu.gameMode == 14) {
                    g.setClip(clipX, clipY, clipWidth, clipHeight);
                    g.drawImage(breakRecordImage, centerX + 20, clipHeight / 2 + 34, Graphics.TOP | Graphics.LEFT);
                }

                // Counts the shown time up by 1/20 of its final value per frame, so it arrives in
                // 20 frames. In mode 2 the final value is the time survived; otherwise it is the
                // time used, totalTime minus currentTime. For 60 and 30, it rises by 1.5 per frame
                // to 30.
                if (mode == 2) { // 极限模式
                    displayedTime += currentTime / 20f;
                    if (displayedTime > currentTime) {
                        displayedTime = currentTime;
                    }
                } else {
                    displayedTime += (totalTime - currentTime) / 20f;
                    if (displayedTime > totalTime - currentTime) {
                        displayedTime = totalTime - currentTime;
                    }
                }

                drawTimeValue(g, displayedTime, fontCrono, centerX + 2, clipHeight / 2 - 43, 20);
                // The ball count rises by 1/20 of its total per frame, at least 1. For 45 balls it
                // rises by 2 per frame and stops at 45 after 23 frames.
                int step = ballsLanded / 20;
                if (step < 1) {
                    step = 1;
                }
                displayedBalls += step;
                if (displayedBalls > ballsLanded) {
                    displayedBalls = ballsLanded;
                }
                fontCrono.drawText(g, "" + displayedBalls, centerX + 2, clipHeight / 2 - 20, Graphics.TOP | Graphics.LEFT);
                // The third row depends on the mode: modes 0 and 2 repeat the time, and mode 1
                // counts the score up by 1/20 of it per frame, at least 1.
                if (mode == 0) { // 速度模式
                    drawTimeValue(g, displayedTime, fontCrono, centerX + 2, clipHeight / 2, 20);
                } else if (mode == 1) { // 防御模式
                    int increment = currentScore / 20;
                    if (increment < 1) {
                        increment = 1;
                    }
                    displayedScore += increment;
                    if (displayedScore > currentScore) {
                        displayedScore = currentScore;
                    }
                    fontCrono.drawText(g, "" + displayedScore, centerX + 2, clipHeight / 2, Graphics.TOP | Graphics.LEFT);
                } else if (mode == 2) { // 极限模式
                    drawTimeValue(g, displayedTime, fontCrono, centerX + 2, clipHeight / 2, 20);
                }

                break;
            // Same layout as 84, but the counters go up by fixed steps of 1 second, 1 ball and 10
            // points. They continue from the values state 84 reached, because resetLevel is the
            // only place they return to 0.
            case 85: // 打破纪录

                if (shakeFrames > 0) { // 平移
                    g.translate(-shakeFrames, shakeFrames);
                    shakeFrames--;
                }
                drawWorld(g);
                Menu.drawPanel(0, clipHeight / 2 - 80, clipWidth, 160);
                g.setClip(clipX, clipY, clipWidth, clipHeight);
                g.drawImage(resultImage, centerX, clipHeight / 2 - 50, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(resultImage, centerX, clipHeight / 2 + 30, Graphics.HCENTER | Graphics.VCENTER);
                fontMenu.drawText(g, textLines[TextIds.RESULT], centerX, clipHeight / 2 - 50 - fontMenu.height - 4, Graphics.TOP | Graphics.HCENTER);
                fontSmall.drawText(g, textLines[TextIds.RESULT_TIME], centerX, clipHeight / 2 - 43
                        + (fontCrono.height - fontSmall.height) / 2, Graphics.TOP | Graphics.RIGHT);
                fontSmall.drawText(g, textLines[TextIds.RESULT_BALLS], centerX, clipHeight / 2 - 20
                        + (fontCrono.height - fontSmall.height) / 2, Graphics.TOP | Graphics.RIGHT);
                fontSmall.drawText(g, textLines[TextIds.RESULT_MODE + mode], centerX, clipHeight / 2
                        + (fontCrono.height - fontSmall.height) / 2, Graphics.TOP | Graphics.RIGHT);
                if (Menu.gameMode == 14) {
                    g.setClip(clipX, clipY, clipWidth, clipHeight);
                    g.drawImage(breakRecordImage, centerX + 20, clipHeight / 2 + 34, Graphics.TOP | Graphics.LEFT);
                }
                if (mode == 2) {
                    displayedTime += 1;
                    if (displayedTime > currentTime) {
                        displayedTime = currentTime;
                    }
                } else {

                    displayedTime += 1;
                    if (displayedTime > totalTime - currentTime) {
                        displayedTime = totalTime - currentTime;
                    }
                }
                drawTimeValue(g, displayedTime, fontCrono, centerX + 2, clipHeight / 2 - 43, 20);

                displayedBalls++;
                if (displayedBalls > ballsLanded) {
                    displayedBalls = ballsLanded;
                }
                fontCrono.drawText(g, "" + displayedBalls, centerX + 2, clipHeight / 2 - 20, Graphics.TOP | Graphics.LEFT);

                if (mode == 0) { // 速度模式
                    drawTimeValue(g, displayedTime, fontCrono, centerX + 2, clipHeight / 2, 20);

                } else if (mode == 1) { // 防御模式
                    displayedScore += 10;
                    if (displayedScore > currentScore) {
                        displayedScore = currentScore;
                    }
                    fontCrono.drawText(g, "" + displayedScore, centerX + 2, clipHeight / 2, Graphics.TOP | Graphics.LEFT);

                } else if (mode == 2) { // 极限模式
                    drawTimeValue(g, displayedTime, fontCrono, centerX + 2, clipHeight / 2, 20);
                }
                // The record badge is drawn here in every game mode, after the rows it overlaps.
                g.setClip(clipX, clipY, clipWidth, clipHeight);
                g.drawImage(breakRecordImage, centerX + 20, clipHeight / 2 + 34, Graphics.TOP | Graphics.LEFT);
                break;
            // These three slides reuse the panel rectangle laid out in state 103.
            case 86: // 获取称号前
            case 89: // 得到称号后
            case 102: // 关卡说明结束
                drawWorld(g);
                Menu.drawPanelSlide(panelX, panelY, panelWidth, panelHeight, stateFrames);
                break;
            // Lists each queued title by its offset into TextIds.TITLE_NAMES, 15 pixels apart and
            // right-aligned, beside the title image and the cup animation.
            case 88: // 得到称号
                drawWorld(g);
                Menu.drawPanel(3, clipHeight / 2 - 80, clipWidth - 6, 160);
                g.setClip(clipX, clipY, clipWidth, clipHeight);
                g.drawImage(titleImage, centerX, clipHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                fontMenu.drawTextBox(g, textLines[TextIds.TITLE_GAINED], 15, clipHeight / 2 - 34 + 5, 80, 20, Graphics.TOP | Graphics.LEFT);
                for (int i = 0; i < pendingTitles.size(); i++) {
                    Integer titleId = (Integer) pendingTitles.elementAt(i);
                    fontSmall.drawText(g, textLines[TextIds.TITLE_NAMES + titleId.intValue()], centerX + 45,
                            clipHeight / 2 - 10 + i * 15, Graphics.TOP | Graphics.RIGHT);
                }
                cupSequence.drawAndAdvance(g, centerX + 40, clipHeight / 2 + 71);
                break;
            // On level 0 with the tutorial unfinished, nothing is drawn during the short state 100
            // before the tutorial pages appear.
            case 100: // 关卡开始
                if (levelIndex == 0 && !tutorialDone) {// 第 0 关教程
                    break;
                }
                drawWorld(g);
                if (stateFrames <= 15) {
                    Menu.drawShrunkPanel(panelX, panelY, panelWidth, panelHeight, stateFrames);
                    break;
                }
                break;
            case 101:
                // tutorialShown catches up one step per painted frame. Each step it reaches below
                // 12 sets its hint text once.
                if (levelIndex == 0 && !tutorialDone) {// 第 0 关教程
                    if (tutorialShown < tutorialStep) {
                        tutorialShown++;
                        if (tutorialShown < 12) {
                            Menu.setTextIndex(TextIds.TUTORIAL_HINTS[tutorialShown]);
                        }
                    }
                    drawWorld(g);
                    g.setClip(clipX, clipY, clipWidth, clipHeight);

                    Menu.drawBarAt(clipHeight - 100, 58, clipWidth - 20, clipHeight - 56);

                    drawHud(g);
                    // Hint animations are shown only for steps 0 to 9 and not while paused. Step 4
                    // draws at the top-left corner, step 5 draws none, and step 6 is shifted 3
                    // pixels left of the centre.
                    if (levelIndex == 0 && tutorialStep < 10 && !paused) {
                        if (tutorialStep == 4) {
                            tutorialSequence.drawAndAdvance(g, 2, 8);
                        } else if (tutorialStep == 5) {
                            // 第 5 步不绘制提示动画
                        } else if (tutorialStep == 6) {
                            tutorialSequence.drawAndAdvance(g, centerX - 3, clipHeight / 2);
                        } else {
                            tutorialSequence.drawAndAdvance(g, centerX, clipHeight / 2);
                        }
                    }
                    break;
                }

                // The intro panel is drawn a little larger than the rectangle from state 103, and
                // the intro text is drawn inside it for game mode 14 or game mode 15.
                drawWorld(g);
                Menu.drawPanel(panelX - 5, panelY - 3, panelWidth + 10 + 10, panelHeight + 6 + 10);
                g.setClip(clipX, clipY, clipWidth, clipHeight);
                if (Menu.gameMode == 14) {
                    fontSmall.drawTextBox(g, textLines[TextIds.LEVEL_INTROS[levelIndex]], clipWidth / 5 - 9,
                            panelY - 5, 3 * clipWidth / 5 + 9 + 8, panelHeight + 3 + 8, Graphics.VCENTER | Graphics.LEFT);
                } else if (Menu.gameMode == 15) {
                    fontSmall.drawTextBox(g, textLines[TextIds.CHALLENGE_INTROS[levelIndex]], clipWidth / 5 - 9,
                            panelY - 5, 3 * clipWidth / 5 + 9 + 8, panelHeight + 3 + 8, Graphics.VCENTER | Graphics.LEFT);
                }
                break;

            case 104:
                drawWorld(g);
                break;
            // For 15 frames the fail panel grows. Then the fail text and hint are drawn with the
            // yes and no labels, and drawHud covers the bottom bar for them.
            case 107:

                drawWorld(g);
                if (stateFrames <= 15) {
                    Menu.drawShrunkPanel(0, clipHeight / 2 - 40, clipWidth, 40, stateFrames);
                } else {
                    Menu.drawPanel(0, clipHeight / 2 - 40, clipWidth, 50);
                    fontMenu.drawTextBox(g, textLines[TextIds.FAIL], 15, clipHeight / 2 - 34, clipWidth - 30, 40, Graphics.TOP | Graphics.HCENTER);
                    fontSmall.drawTextBox(g, textLines[TextIds.FAIL_HINT], 0, clipHeight / 2 - 15, clipWidth, 40, Graphics.TOP | Graphics.HCENTER);
                    Menu.drawMenuLabels(Menu.LABEL_YES, Menu.LABEL_NO);
                }
                break;
        }
    }

    /**
     * Draws the 3D scene into the viewport clip, then the 2D HUD and, in debug mode, the tuning
     * overlay. A shake runs for 8 frames: step 1 sets x +3, steps 2 and 3 x -3, steps 4 and 5 y
     * +3, steps 6 and 7 y -3, and step 8 clears it. The offset moves only the clip rectangle, and
     * it takes effect one frame late because the clip is set before the step.
     */
    private void drawWorld(Graphics g) {

        g.setClip(Viewport.x + shakeX, Viewport.y + shakeY, Viewport.width, Viewport.height);
        if (shaking) {
            shakeStep++;
            if (shakeStep < 2) {
                shakeX = 3;
                shakeY = 0;
            } else if (shakeStep < 4) {
                shakeX = -3;
                shakeY = 0;
            } else if (shakeStep < 6) {
                shakeX = 0;
                shakeY = 3;
            } else if (shakeStep < 8) {
                shakeX = 0;
                shakeY = -3;
            } else {
                shakeStep = 0;
                shakeX = 0;
                shakeY = 0;
                shaking = false;
            }
        }

        // The finally block releases the renderer even if a draw call throws, so the next bind
        // starts from a released renderer.
        try {
            renderer.bind(g);

            // The background is the ground painter for the current mode.
            renderer.clear(groundTiles[mode]); // 背景
            camera.setPerspective(1.0f / 40, 1000f, 60f);
            renderer.setCamera(camera);
            // Sorting has to come before the sprites are filled, because it reorders the balls
            // array and each slot index is tied to its own sprite id.
            sortBalls();

            int bottomRailCount = 0;
            // Balls on the rail on axis 5 are drawn from their own batch, before the arena's back.
            // There are only 7 sprite ids there, so no more than 7 such balls may be active at
            // once. Every ball sprite that is not drawn is hidden, so a freed slot leaves nothing
            // on screen.
            for (int i = 0; i < 50; i++) {
                if (balls[i].inPlay && balls[i].getRailAxis() != 5) {
                    ballBatch.setQuad(ballSpriteIds[i], camera, balls[i].halfHeight, balls[i].halfWidth,
                            balls[i].position, balls[i].uvCoords, null);// 向批内添加四边形
                } else {
                    ballBatch.hideQuad(ballSpriteIds[i]);// 隐藏该球的精灵
                }
                if (balls[i].inPlay && balls[i].getRailAxis() == 5) {
                    bottomRailBatch.setQuad(bottomRailSpriteIds[bottomRailCount++], camera, balls[i].halfHeight, balls[i].halfWidth,
                            balls[i].position, balls[i].uvCoords, null);// 向批内添加四边形
                }
            }
            for (int i = bottomRailCount; i < 7; i++) {// hide the unused bottom-rail sprites
                bottomRailBatch.hideQuad(bottomRailSpriteIds[i]);
            }

            // The draw order is the bottom rail's balls, then the arena back, balls and arena
            // front. The HUD is drawn last with blend mode 2 on texture2, and the previous blend
            // mode is restored afterwards because the arena shares that texture sheet.
            if (bottomRailCount > 0) {
                bottomRailBatch.render(renderer);
            }

            arena.renderBack(renderer);
            ballBatch.render(renderer);
            arena.renderFront(renderer);

            int blendMode = texture2.getBlendMode();
            texture2.setBlendMode(2);
            hud.render(renderer);
            texture2.setBlendMode(blendMode);

        } finally {
            renderer.release();
        }
        // The HUD is drawn with plain 2D calls after the renderer is released, so it lies on top
        // of the 3D scene.
        drawHud(g);
        if (MainMIDlet.isDebugMode) {
            drawDebugInfo(g);
        }
    }

    /**
     * Draws the 2D interface in a fixed order: the top overlay and mode label, the time bar, clock
     * and fire, the mission numbers, the challenge best, the combo bonus, the bottom bar with
     * mode-specific progress, the flash, and the bomb gauge and count.
     */
    private void drawHud(Graphics g) {
        /* 绘制关卡图形UI */
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        g.drawImage(groundUpImages[mode], 0, 0, Graphics.TOP | Graphics.LEFT);
        // 绘制关卡模式
        ImageDrawer.drawTile(g, levelModeImage, (clipWidth - levelModeImage.getWidth()) / 2, 0, 0, mode
                * levelModeImage.getHeight() / 3, levelModeImage.getWidth(), levelModeImage.getHeight() / 3);
        // 绘制时间条
        int xOffset = (clipWidth - uiTop.getWidth()) / 2;
        int wt = 117;
        int ht = 46;
        ImageDrawer.drawTile(g, uiTop, xOffset, 11, 0, 0, wt, ht);
        // 时间条已消耗的长度
        int timeBarOffset = (int) ((1 - (currentTime / totalTime)) * wt);
        if (mode != 2) {
            ImageDrawer.drawTile(g, timebar, xOffset + 1, 11 + 1, 0, 0, wt - timeBarOffset, 8);
        } else {
            ImageDrawer.drawTile(g, timebar, xOffset + 1, 11 + 1, 0, timebar.getHeight() / 2, wt, 8);
        }
        // 绘制时间数字
        drawTimer(g, currentTime, timeDigits, microDigits, centerX - 26, 11 + 10, timeDigits.getWidth() / 12, 12, 8, 12);
        if (mode != 2) {
            // timebarFrame cycles through 1 to 7 and then 0. Halving it gives the fire frames 0 to
            // 3, each shown for two paints.
            if (timebarFrame++ >= 7) {
                timebarFrame = 0;
            }
            int ftwidth = timebarFire.getWidth() / 4;
            ImageDrawer.drawTile(g, timebarFire, xOffset + wt - timeBarOffset - 14, 1, (timebarFrame / 2)
                    * ftwidth, 0, ftwidth, 60);
        }
        /* 绘制关卡任务UI */

        g.setClip(clipX, clipY, clipWidth, clipHeight);
        g.drawImage(missionImage, 2, 5 + Viewport.y, Graphics.TOP | Graphics.LEFT);
        int dx = 30, dy;
        ImageDrawer.drawNumber(g, missionNumbers, BallTable.levelNumbers[levelIndex][0], dx, 5 + Viewport.y, 8, 14, 8, 0, true);
        ImageDrawer.drawNumber(g, missionNumbers, BallTable.levelNumbers[levelIndex][1], 51, 5 + Viewport.y, 8, 14, 8, 0, true);

        // Only game mode 15 shows the stored best, in grey. The record string is parsed as an int
        // in mode 1 and as a float otherwise, so it must hold a number, as the defaults set by
        // loadProgress do.
        if (Menu.gameMode == 15) {
            if (mode == 1) {// 防御模式：显示最高分
                int ww = scoreGrey.getWidth() / 10;
                int hh = 15;
                ImageDrawer.drawNumber(g, scoreGrey, Integer.parseInt(levelRecords[levelIndex]), centerX + 42 - 23,
                        clipHeight - 52 + 23, ww, hh, ww, 0, false);
            } else { // 绘制最佳时间（灰色数字）
                int ww = timeDigitsGrey.getWidth() / 12;
                float bestTime = Float.parseFloat(levelRecords[levelIndex]);
                float fraction;
                if (mode != 2) {
                    // Outside mode 2 any fraction below a tenth rounds the best time up, as
                    // drawTimeValue does. For 12.34: 12.44 is shown as 0:12.4.
                    fraction = bestTime * 10 - (int) (bestTime * 10);
                    if (fraction > 0) {
                        bestTime += 0.1f;
                    }
                }
                drawTimer(g, bestTime, timeDigitsGrey, microDigitsGrey, clipWidth - 70 + 10, 5 + Viewport.y, ww, 12, 8, 12);
            }
        }
        // awardCombo sets the timer to 1 and the threshold to 5/6. The big digits show while the
        // timer is above 5/6, the small ones until it reaches 0, both counted in units of delta.
        if (bonusTimer > 0) {
            dy = (int) (clipHeight * 0.7f);
            int bonusOffsetY = dy - 10;
            if (bonusTimer <= bonusThreshold) {
                int ww = scoreSmall.getWidth() / 10;
                int hh = 30;
                ImageDrawer.drawNumber(g, scoreSmall, bonusValue, centerX - 13, bonusOffsetY + 5, ww, hh, ww, 0,
                        false);
            } else {
                int ww = scoreBig.getWidth() / 10;
                int hh = 35;
                ImageDrawer.drawNumber(g, scoreBig, bonusValue, centerX - 15, bonusOffsetY, ww, hh, ww, 0, false);
            }
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        g.drawImage(uiBottom, 0, clipHeight, Graphics.BOTTOM | Graphics.LEFT);
        if (mode == 0) { // 速度模式
            g.drawImage(wantedBall, clipX, clipHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
        }
        dx = 35;
        dy = clipHeight - 12;
        int fullScoreWidth = scoreBarLimit.getWidth();
        if (mode == 0) { // 速度模式
            // Progress toward twice targetCount, in whole pixels. For a 100-pixel bar, targetCount
            // 30 and 15 won balls: 100 * 15 / 60 = 25 pixels stay lit, and the rest is covered by
            // the fill below.
            int currentScoreWidth = (fullScoreWidth * wonBalls) / (targetCount * 2);
            // The bar texture is drawn as two pieces split at barOffset, so stepping barOffset
            // down by 1 per paint scrolls it and wraps it seamlessly.
            ImageDrawer.drawTile(g, scoreBar, dx, dy, barOffset, 0, fullScoreWidth - barOffset, 14);
            ImageDrawer.drawTile(g, scoreBar, dx + fullScoreWidth - barOffset, dy, 0, 0, barOffset, 14);

            g.setClip(dx, dy, fullScoreWidth, 14);
            g.setColor(0x5C5982);
            g.fillRect(dx + currentScoreWidth, dy, fullScoreWidth - currentScoreWidth, 14 - 4);
            barOffset -= 1;
            if (barOffset < 0) {
                barOffset = scoreBar.getWidth();
            }
        } else if (mode == 2) {
            ImageDrawer.drawTile(g, scoreBarLimit, dx, dy, barOffset, 0, fullScoreWidth - barOffset, 14);
            ImageDrawer.drawTile(g, scoreBarLimit, dx + fullScoreWidth - barOffset, dy, 0, 0, barOffset, 14);
            barOffset -= 1;
            if (barOffset < 0) {
                barOffset = scoreBarLimit.getWidth();
            }

        } else if (mode == 1) {// 防御模式：显示得分
            int hh = 15;
            int ww = scoreImage.getWidth() / 10;
            ImageDrawer.drawNumber(g, scoreImage, currentScore, centerX + 15, clipHeight - 31 + 19, ww, hh, ww, 0, false);
        }
        // The post-decrement means lightFrame 3 shows frames 2, 1 and 0, then stays at -1 or
        // below. The flash sits over the score in modes 1 and 2 and over the wanted ball in mode
        // 0.
        if (lightFrame-- > 0) {
            if (mode != 0) {
                ImageDrawer.drawTile(g, scoreLight, 1, clipHeight - 12, lightFrame * 33, 0, 33, 19);
            } else {
                ImageDrawer.drawTile(g, wantedBallLight, 0, clipHeight - 37, lightFrame * 37, 0, 37, 42);
            }
        }

        // The flash count stays whole because it starts at 6 and drops by 1. Even values show the
        // plain frame 0; odd values show frame 1 with the glow behind it.
        if (bombFlash > 0) { // 获得炸弹时闪烁
            if (bombFlash % 2 == 0) {
                ImageDrawer.drawTile(g, bombImage, clipWidth - 39 + 1, clipHeight - 51 + 18, 0, 38 * 0, 38, 38);
            } else {
                ImageDrawer.drawTile(g, bombLight, 181, 261, 0, 0, 60, 40);
                ImageDrawer.drawTile(g, bombImage, clipWidth - 39 + 1, clipHeight - 51 + 18, 38, 38 * 0, 38, 38);
            }
        } else {
            // 绘制炸弹状态
            int i = (int) (bombCountdown / bombTime * 38);
            ImageDrawer.drawTile(g, bombImage, clipWidth - 39 + 1, clipHeight - 51 + 18, 0, 0, 38, i);
            ImageDrawer.drawTile(g, bombImage, clipWidth - 39 + 1, clipHeight - 51 + 18 + i, 38, i, 38, 38 - i);
        }
        ImageDrawer.drawNumber(g, bombNumbers, bombsLeft, clipWidth - 11 + 1, clipHeight - 46 + 18, 5, 6, 5, 0, false);
        // States 107 and 24 keep the tighter clip set above; the others open the clip to the whole
        // area from the origin.
        if (state != 107 && state != 24) {
            g.setClip(0, 0, clipWidth, clipHeight);
        }

        // In the retry prompt the bottom bar is covered by a plain box with a dark outline, which
        // is where the yes and no labels are drawn.
        if (state == 107) {

            g.setClip(0, 0, clipWidth, clipHeight);
            g.setColor(0x000000);
            g.drawRect(1, clipHeight - uiBottom.getHeight() - 1, uiBottom.getWidth() - 2, uiBottom.getHeight() - 2);
            g.setColor(0x8FAED4);
            g.fillRect(0, clipHeight - uiBottom.getHeight(), uiBottom.getWidth(), uiBottom.getHeight());
        }
    }

    /**
     * Draws t as minutes, separator, seconds, separator and tenths from image digit strips. For t
     * = 75.3: minutes 1, seconds 15, tenths 3. Minutes are drawn at x, the separators at x + w and
     * x + 4w, and the seconds at x + 3w. A lone zero fills x - w or x + 2w when minutes or seconds
     * are below 10.
     */
    private static void drawTimer(Graphics g, float t, Image digits, Image tenthDigits, int x, int y, int digitW, int digitH,
            int tenthW, int tenthH) {
        int minutes = (int) (t / 60); // 分钟
        int seconds = (int) t % 60; // 秒
        int tenths = (int) ((t - (int) t) * 10); // 十分之一秒
        ImageDrawer.drawNumber(g, digits, minutes, x, y, digitW, digitH, digitW, 0, false);
        if (minutes < 10) {
            ImageDrawer.drawTile(g, digits, x - digitW, y, 0, 0, digitW, digitH);
        }
        ImageDrawer.drawTile(g, digits, x + digitW, y, digitW * 10, 0, digitW, digitH);

        ImageDrawer.drawNumber(g, digits, seconds, x + digitW * 3, y, digitW, digitH, digitW, 0, false);
        if (seconds < 10) {
            ImageDrawer.drawTile(g, digits, x + digitW * 2, y, 0, 0, digitW, digitH);
        }
        ImageDrawer.drawTile(g, digits, x + digitW * 4, y, digitW * 11, 0, digitW, digitH);
        // For t of 0 or more tenths is always 0 to 9. A value of 10 or more would fall back to
        // drawing 0.
        if (tenths < 10) {
            ImageDrawer.drawNumber(g, tenthDigits, tenths, x + digitW * 5 - (digitW - tenthW), y + (digitH - tenthH), tenthW, tenthH, tenthW, 0, false);
        } else {
            ImageDrawer.drawNumber(g, tenthDigits, 0, x + digitW * 5 - (digitW - tenthW), y + (digitH - tenthH), tenthW, tenthH, tenthW, 0, false);
        }
    }

    /**
     * Formats t as mm:ss.t text in the given font. Outside mode 2 a leftover below a tenth is
     * rounded up first: 12.34 becomes "00:12.4" and 75.0 becomes "01:15.0". An anchor of 20 is
     * Graphics.TOP | Graphics.LEFT.
     */
    private void drawTimeValue(Graphics g, float t, BitmapFont font, int x, int y, int anchor) {
        float fraction;

        if (mode != 2) {
            fraction = t * 10 - (int) (t * 10);
            if (fraction > 0) { // 有不足十分之一秒的部分时进位
                t += 0.1f;
            }
        }
        String s = "";
        int minutes = (int) (t / 60); // 分钟
        int seconds = (int) t % 60; // 秒
        int tenths = (int) ((t - (int) t) * 10); // 十分之一秒
        if (minutes < 10) {
            s += "0";
        }
        s += minutes;
        s += ":";
        if (seconds < 10) {
            s += "0";
        }
        s += seconds;
        s += ".";
        s += tenths;
        font.drawText(g, s, x, y, anchor);

    }

    public final void onParticleArrived(Event particle) {
        startMusic(2);
        // Only particles whose rope is named "y" count toward wonBalls. Every particle restarts the
        // light flash that drawHud plays down from lightFrame.
        if (particle.rope.name.equals("y")) {
            wonBalls++;
        }
        lightFrame = 3;
    }

    /**
     * Lists the tunable parameters one row each, from y 70 down in rows of the font height. The
     * boxed row is the one that debugCursor selects. Values are cut to one decimal, not rounded:
     * 2.37 shows as 2.3.
     */
    private void drawDebugInfo(Graphics g) {
        g.setFont(debugFont);

        g.setClip(0, 0, clipWidth, clipHeight);
        int h = debugFont.getHeight();
        String smode = "";
        g.setColor(0xFFF000);
        g.drawString("出球间隔时间：" + (int) (launchInterval * 10) / 10f, 0, 70 + h * 0, Graphics.TOP | Graphics.LEFT);
        g.drawString("球速：" + (int) (launchSpeed * 10) / 10f, 0, 70 + h * 1, Graphics.TOP | Graphics.LEFT);
        g.drawString("消球数：" + ballsPerShot, 0, 70 + h * 2, Graphics.TOP | Graphics.LEFT);
        g.drawString("总时间：" + (int) (totalTime * 10) / 10f, 0, 70 + h * 3, Graphics.TOP | Graphics.LEFT);
        g.drawString("加一个炸弹的时间：" + (int) (bombTime * 10) / 10f, 0, 70 + h * 4, Graphics.TOP | Graphics.LEFT);
        g.drawString("目标收集球数：" + targetCount, 0, 70 + h * 5, Graphics.TOP | Graphics.LEFT);
        g.drawString("球种数：" + ballTypes, 0, 70 + h * 6, Graphics.TOP | Graphics.LEFT);
        g.drawString("每轴最大球数：" + maxBallsPerAxis, 0, 70 + h * 7, Graphics.TOP | Graphics.LEFT);
        if (mode == 0) {
            smode = "速度";
        } else if (mode == 1) {
            smode = "防御";
        } else if (mode == 2) {
            smode = "极限";
        }
        g.drawString("模式：" + smode, 0, 70 + h * 8, Graphics.TOP | Graphics.LEFT);

        g.setColor(0xFF00FF);
        g.drawRect(0, 70 + h * debugCursor, 150, h);
    }

    // ────────────────────────────────────────────────────────────────
    // Game Logic
    // ────────────────────────────────────────────────────────────────

    public final void awardCombo(int combo) {
        // A combo of 0 or less changes nothing. Otherwise the bonus display restarts and the score
        // grows by 10 * 2^(combo - 1): combo 1 adds 10, and combo 4 adds 80.
        if (combo <= 0) {
            return;
        }
        // 显示连击得分
        bonusTimer = 1;
        bonusThreshold = 5.0F * bonusTimer / 6.0F;
        bonusValue = combo;
        currentScore += 10 * (1 << (combo - 1));
    }

    // ────────────────────────────────────────────────────────────────
    // Asset Loading
    // ────────────────────────────────────────────────────────────────

    private void loadAssets(int group) {
        // Loads one numbered asset group; numbers with no case do nothing. Any exception is
        // printed and swallowed, so a failed group leaves its fields unset while later groups
        // still run. Groups 12 and 15 must have run before any frame is drawn, and 20 before a
        // level is reset.
        try {
            switch (group) {
                case 10:
                    // The projection set here is set again by drawWorld on every frame.
                    camera = ObjectFactory.newCamera();
                    camera.setPerspective(1.0f / 40, 1000f, 60f);
                    break;
                default:
                    break;
                case 12:
                    // Group 12 must run before group 15, because the two ball batches are
                    // built on texture1. Each ball takes 4 vertices, so 50 balls need 200.
                    loadTextures();
                    break;
                case 15:
                    arena = new Arena(this);
                    // One zero-filled array of 12 shorts is shared as the starting data for every
                    // quad; drawWorld fills the real corners each frame with setQuad.
                    ballBatch = ObjectFactory.newVertexBatch((byte) 0, texture1, 200); // 创建球批次
                    ballSpriteIds = new int[50]; // 球id
                    short[] s = new short[12]; // 初始数据
                    for (int i = 0; i < 50; i++) {
                        // Balls start with type and direction -1 and are not in play until
                        // spawnBall sets them up.
                        balls[i] = new Ball(this, ballRadius, -1, -1);
                        ballSpriteIds[i] = ballBatch.addVertices(s, null);

                    }
                    // at most 7 balls shown on the bottom rail at once
                    bottomRailBatch = ObjectFactory.newVertexBatch((byte) 0, texture1, 7 * 4);
                    bottomRailSpriteIds = new int[7];
                    for (int i = 0; i < 7; i++) {
                        bottomRailSpriteIds[i] = bottomRailBatch.addVertices(s, null);
                    }
                    break;
                case 20:
                    // The HUD is built and initialised only once, even if this group runs again.
                    if (hud == null) {
                        hud = new Hud(this);
                        hud.init();
                    }
                    break;
                case 30:
                    // Unlike the later groups, the ground images and painters are created again
                    // each time this group runs.
                    groundImages[0] = Image.createImage(commonResPath + "/ground.png");
                    groundImages[1] = Image.createImage(commonResPath + "/ground1.png");
                    groundImages[2] = Image.createImage(commonResPath + "/ground2.png");
                    groundTiles[0] = ObjectFactory.newPainter();
                    groundTiles[0].setImage(groundImages[0]);
                    groundTiles[1] = ObjectFactory.newPainter();
                    groundTiles[1].setImage(groundImages[1]);
                    groundTiles[2] = ObjectFactory.newPainter();
                    groundTiles[2].setImage(groundImages[2]);
                    break;
                case 33:
                    if (uiTop == null) {
                        uiTop = Image.createImage(commonResPath + "/UI_1.png");
                    }
                    if (uiBottom == null) {
                        uiBottom = Image.createImage(commonResPath + "/UI_2.png");
                    }
                    break;
                case 35:
                    if (levelModeImage == null) {
                        levelModeImage = Image.createImage(commonResPath + "/ui_level_mode.png");
                    }
                    if (wantedBall == null) {
                        wantedBall = Image.createImage(commonResPath + "/ui_wantedball.png"); // 目标球
                    }
                    break;
                case 36:
                    if (wantedBallLight == null) {
                        wantedBallLight = Image.createImage(commonResPath + "/ui_wantedball_light.png");
                    }
                    if (timebarFire == null) {
                        timebarFire = Image.createImage(commonResPath + "/ui_timebar_fire.png");
                    }
                    break;
                case 38:
                    if (timebar == null) {
                        timebar = Image.createImage(commonResPath + "/ui_timebar.png");
                    }
                    if (timeDigits == null) {
                        timeDigits = Image.createImage(commonResPath + "/time0.png"); // 时间
                    }
                    break;
                case 40:
                    if (timeDigitsGrey == null) {
                        timeDigitsGrey = Image.createImage(commonResPath + "/time0_grey.png"); // 时间
                    }
                    if (microDigits == null) {
                        microDigits = Image.createImage(commonResPath + "/ui_time_micro.png");
                    }
                    break;
                case 41:
                    if (microDigitsGrey == null) {
                        microDigitsGrey = Image.createImage(commonResPath + "/ui_time_micro_grey.png");
                    }
                    if (scoreBig == null) {
                        scoreBig = Image.createImage(commonResPath + "/ui_score_big.png");
                    }
                    break;

                case 44:
                    if (scoreSmall == null) {
                        scoreSmall = Image.createImage(commonResPath + "/ui_score_small.png");
                    }
                    if (scoreImage == null) {
                        scoreImage = Image.createImage(commonResPath + "/UI_score.png");
                    }
                    if (scoreGrey == null) {
                        scoreGrey = Image.createImage(commonResPath + "/UI_score_grey.png");
                    }
                    break;
                case 48:
                    if (bombImage == null) {
                        bombImage = Image.createImage(commonResPath + "/ui_bomb.png");
                    }
                    if (bombLight == null) {
                        bombLight = Image.createImage(commonResPath + "/ui_bomb_light.png");
                    }
                    if (scoreBar == null) {
                        scoreBar = Image.createImage(commonResPath + "/ui_score_bar.png");
                    }
                    break;
                case 50:
                    if (scoreBarLimit == null) {
                        scoreBarLimit = Image.createImage(commonResPath + "/ui_score_bar_limit.png");
                    }
                    if (scoreLight == null) {
                        scoreLight = Image.createImage(commonResPath + "/ui_score_light.png");
                    }
                    break;
                case 52:
                    if (missionImage == null) {
                        missionImage = Image.createImage(commonResPath + "/ui_mission.png");
                    }
                    if (missionNumbers == null) {
                        missionNumbers = Image.createImage(commonResPath + "/num_mission.png");
                    }
                    break;
                case 56:
                    if (bombNumbers == null) {
                        bombNumbers = Image.createImage(commonResPath + "/num_bomb.png");
                    }

                    if (groundUpImages == null) {
                        groundUpImages = new Image[3];
                        groundUpImages[0] = Image.createImage(commonResPath + "/ground_up.png");
                        groundUpImages[1] = Image.createImage(commonResPath + "/ground_up1.png");
                        groundUpImages[2] = Image.createImage(commonResPath + "/ground_up2.png");
                    }

                    if (cupSequence == null) {
                        cupSequence = new SpriteAnimation(commonResPath + "/cup.dat", commonResPath + "/cup.png");
                        cupSequence.setAnimation(0);
                    }
                    break;
                case 60:
                    if (resultImage == null) {
                        resultImage = Image.createImage(commonResPath + "/reslut.png");
                    }
                    if (titleImage == null) {
                        titleImage = Image.createImage(commonResPath + "/gettitle.png");
                    }

                    break;
                case 62:
                    if (breakRecordImage == null) {
                        breakRecordImage = Image.createImage(commonResPath + "/break_record.png");
                    }
                    break;
                case 70:
                    if (tutorialSequence == null) { // 教程
                        tutorialSequence = new SpriteAnimation(commonResPath + "/tutorial.dat", commonResPath + "/02.png");
                        // The sequence is created once; later runs of this group keep the existing
                        // one.
                        break;
                    }
                    break;
                case 80:
                    musicTitle.load(commonResPath + "/title" + ".mid", "audio/midi", 1);
                    musicSnap = new SoundPlayer();
                    musicSnap.load(commonResPath + "/ballsnap" + ".mid", "audio/midi", 1);
                    musicExplosion = new SoundPlayer();
                    musicExplosion.load(commonResPath + "/ballexplosion" + ".mid", "audio/midi", 1);
                    musicBomb = new SoundPlayer();
                    break;
                case 85:
                    musicBomb.load(commonResPath + "/bomb" + ".mid", "audio/midi", 1);
                    musicParticle = new SoundPlayer();
                    musicParticle.load(commonResPath + "/particle" + ".mid", "audio/midi", 1);
                    musicWin = new SoundPlayer();
                    musicWin.load(commonResPath + "/win" + ".mid", "audio/midi", 1);
                    musicFail = new SoundPlayer();
                    musicFail.load(commonResPath + "/fail" + ".mid", "audio/midi", 1);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadTextures() {
        texture1 = ObjectFactory.newTextureSheet(1, resRoot + "/tex1.png", 0, 1, 0);
        texture2 = ObjectFactory.newTextureSheet(1, resRoot + "/tex2.png", 0, 2, 0);
    }

    // ────────────────────────────────────────────────────────────────
    // State Management
    // ────────────────────────────────────────────────────────────────

    public final void returnToMenu() {
        // Goes straight to the menu state and clears the pause, without the save done by state 90.
        paused = false;
        state = 1;
    }

    /**
     * Clears the pause and returns to the state saved by pauseGame, so it is meaningful only after
     * pauseGame.
     */
    public final void restoreState() {
        paused = false;
        state = savedState;
    }

    /**
     * The level's parameters are loaded here and only here. State 103, on the next update, resets
     * the level's counters and balls using them.
     */
    public final void startLevel(int index) {
        levelIndex = index;
        loadLevelParams(levelIndex);
        state = 103;
    }

    public final void loadAssetGroup(int group) {
        loadAssets(group);
    }

    /**
     * In the menu states the title track is started; startMusic returns at once when sound is off.
     * Turning sound off then stops the title track.
     */
    public final void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
        if (state == 1 || state == 90) {// 菜单
            startMusic(0);
        }
        if (!enabled) {
            stopMusic(0);
        }
    }

    // ────────────────────────────────────────────────────────────────
    // Save / Load
    // ────────────────────────────────────────────────────────────────

    private void saveProgress() {
        // Every value is written under its own fixed key. The record key carries the level index,
        // so each save writes only the current level's record.
        SaveStorage storage = SaveStorage.getInstance();
        storage.writeBytes("3dumc_level_lock", levelLocks);
        storage.writeBytes("3dumc_player_title", playerTitles);
        storage.writeInts("3dumc_chal_times", challengeTimes);
        storage.writeString("3dumc_level_record" + levelIndex, levelRecords[levelIndex]);
        storage.writeBytes("3dumc_record_break", recordBreaks);
    }

    public final void loadProgress() {
        // The defaults are used when nothing is saved: every level except 0 locked, every title
        // unawarded, and records taken from BallTable.defaultRecords. Each stored array must be at
        // least as long as its field.
        for (int i = 1; i < levelLocks.length; i++) {
            levelLocks[i] = 1;
        }
        // 1 means the title has not been given yet; awardUnlocks sets it to 0 when the title is
        // awarded.
        for (int i = 0; i < playerTitles.length; i++) {
            playerTitles[i] = 1;
        }
        for (int i = 0; i < levelRecords.length; i++) {
            levelRecords[i] = BallTable.defaultRecords[i];
        }
        SaveStorage storage = SaveStorage.getInstance();
        byte[] buffer;
        if (levelLocks != null && (buffer = storage.readBytes("3dumc_level_lock")) != null) {
            for (int i = 0; i < levelLocks.length; i++) {
                levelLocks[i] = buffer[i];
            }
        }
        if (playerTitles != null && (buffer = storage.readBytes("3dumc_player_title")) != null) {
            for (int i = 0; i < playerTitles.length; i++) {
                playerTitles[i] = buffer[i];
            }
        }
        for (int i = 0; i < levelRecords.length; i++) {
            String record;
            if ((record = storage.readString("3dumc_level_record" + i)) != null) {
                levelRecords[i] = record;
            }
        }
        if (recordBreaks != null && (buffer = storage.readBytes("3dumc_record_break")) != null) {
            for (int i = 0; i < recordBreaks.length; i++) {
                recordBreaks[i] = buffer[i];
            }
        }
        int[] times;
        // Needs at least two stored ints, which saveProgress always writes as the full two-element
        // array.
        if ((times = storage.readInts("3dumc_chal_times")) != null) {
            challengeTimes[0] = times[0];
            challengeTimes[1] = times[1];
        }
    }

    /**
     * A level's row holds nine values in this order: mode, target count, launch speed, balls per
     * shot, ball types, launch interval, maximum balls per axis, time limit and bomb interval. The
     * whole-number ones are stored as floats and cast.
     */
    private void loadLevelParams(int index) {
        mode = (int) BallTable.levelParams[index][0];

        targetCount = (int) BallTable.levelParams[index][1]; // 目标球数量
        launchSpeed = BallTable.levelParams[index][2]; // 发射速度
        ballsPerShot = (int) BallTable.levelParams[index][3]; // 每次发射球数
        ballTypes = (int) BallTable.levelParams[index][4]; // 球的种类
        launchInterval = BallTable.levelParams[index][5]; // 发射间隔(秒)
        maxBallsPerAxis = (int) BallTable.levelParams[index][6]; // 每个轴上的最大球数
        totalTime = BallTable.levelParams[index][7]; // 限时
        bombTime = BallTable.levelParams[index][8]; // 每隔多少时间送一个炸弹
    }

    /**
     * Puts the level back to its start. The level's parameters, the arena, the HUD, the balls and,
     * for level 0, the tutorial sequence must already be loaded. It is also what a replay runs, so
     * every counter shown or saved is cleared here.
     */
    private void resetLevel() {

        tutorialStep = 0;
        tutorialShown = -1;
        if (levelIndex == 0) {// 第 0 关教程
            tutorialSequence.setAnimation(tutorialStep);
        }
        if (keyImages == null) {
            keyImages = new Image[2];
            for (int i = 0; i < keyImages.length; i++) {
                try {
                    keyImages[i] = Image.createImage(commonResPath + "/KEY" + i + ".png");
                } catch (IOException e) {
                } // 忽略异常
            }
        }
        ballsHit = 0;
        ballsLanded = 0;
        // Modes 0 and 1 count down from the limit, and mode 2 counts up from 0.
        if (mode != 2) {
            currentTime = totalTime;
        } else {
            currentTime = 0;
        }
        currentScore = 0;
        bombsLeft = 0;
        bombCountdown = bombTime;
        lightFrame = -1;
        wonBalls = 0;
        pendingTitles.removeAllElements(); // 清除称号队列
        newRecord = false; // 清除记录标志
        bonusTimer = 0;

        displayedTime = 0;
        displayedBalls = 0;
        displayedScore = 0;
        // The tutorial can run only in game mode 14; any other game mode marks it done, so level 0
        // goes straight to its intro.
        if (Menu.gameMode == 14) {
            tutorialDone = false;
        } else {
            tutorialDone = true;
        }
        // Every ball is taken back to type and direction -1; none is in play until spawnBall picks
        // them again.
        for (int i = 0; i < 50; i++) {
            balls[i].setup(-1, -1, ballRadius);
        }
        arena.reset();
        arena.setReferenceBall(balls[49]);
        hud.reset();

        // The camera goes back to yaw 20, pitch 10 and launcher slot 3 at once, without easing,
        // because current and target angles are set equal before updateCamera runs.
        currentYaw = 20;
        targetYaw = 20;
        pitch = 10;
        targetPitch = 10;
        updateCamera();
        launcherSlot = 3;

        if (Menu.gameMode == 15) {
            // A challenge attempt is counted on every reset, so each replay counts as another
            // attempt.
            challengeTimes[1]++; // 挑战赛参与次数
        }
    }

    // ────────────────────────────────────────────────────────────────
    // Update Sub-Systems
    // ────────────────────────────────────────────────────────────────

    private void updateGame(float delta) {
        // In debug mode the level is frozen and the arrow keys go to the tuning rows instead of
        // the game.
        if (MainMIDlet.isDebugMode) {
            debugAdjust();
            return;
        }
        // 更新关卡时间
        if (delta > 0) {
            if (mode != 2) {
                currentTime -= delta;
            } else {
                currentTime += delta;
            }
        }
        // The steps run in this order: launching and win or loss, camera, arena, balls, HUD,
        // timers. A win or loss changes state but the rest of this tick still runs.
        checkStateRules(delta);
        updateCamera();
        updateArena(delta);
        updateBalls(delta);
        hud.update(launcherSlot);
        updateTimers(delta);
    }

    /**
     * Keys 1 and 2 move the cursor with wrap-around. Keys 4 and 8 give -1 or +1, with key 8 taking
     * precedence if both are pressed. One press changes only the selected value, and only the mode
     * is kept in range.
     */
    private void debugAdjust() {

        if (KeyInput.isPressed(1)) {
            debugCursor--;
            if (debugCursor < 0) {
                debugCursor = debugRowCount - 1;
            }
        }
        if (KeyInput.isPressed(2)) {
            debugCursor++;
            if (debugCursor >= debugRowCount) {
                debugCursor = 0;
            }
        }
        int direction = 0;
        if (KeyInput.isPressed(4)) {
            direction = -1;
        }
        if (KeyInput.isPressed(8)) {
            direction = 1;
        }
        if (direction != 0) {

            if (debugCursor == 0) {// 出球间隔时间
                launchInterval += 0.1f * direction;
                return;
            }
            if (debugCursor == 1) {// 球速
                launchSpeed += 0.1f * direction;
                return;
            }
            if (debugCursor == 2) {// 消球数
                ballsPerShot += 1 * direction;
                return;
            }
            if (debugCursor == 3) {// 总时间
                totalTime += 1 * direction;
                return;
            }
            if (debugCursor == 4) {// 加一个炸弹的时间
                bombTime += 0.1f * direction;
                return;
            }
            if (debugCursor == 5) {// 目标收集球数
                targetCount += 1 * direction;
                return;
            }
            if (debugCursor == 6) {// 球种数
                ballTypes += 1 * direction;
                return;
            }
            if (debugCursor == 7) {// 每轴最大球数
                maxBallsPerAxis += 1 * direction;
                return;
            }
            if (debugCursor == 8) {// 模式：0=速度；1=防御；2=极限
                mode += 1 * direction;
                if (mode < 0) {
                    mode = 2;
                } else if (mode > 2) {
                    mode = 0;
                }
            }
        }

    }

    /**
     * Free bombs arrive only while fewer than 9 are held. The countdown runs down by delta, and
     * the bomb is added on the first update after it reaches 0 or below, which refills the
     * countdown and starts a 6-update flash.
     */
    private void updateTimers(float delta) {
        // 奖励显示时间
        if (bonusTimer > 0) {
            bonusTimer -= delta;
        }
        // 炸弹少于 9 个时定时补充
        if (bombsLeft < 9) {
            if (bombCountdown > 0) {
                bombCountdown -= delta;
            } else {
                addBomb();
                bombCountdown = bombTime;
                bombFlash = 6;
            }
        }
        // The flash counts updates, not seconds, because it drops by 1 regardless of delta.
        if (bombFlash > 0) {
            bombFlash -= 1;
        }
    }

    /**
     * Launches a ball once the time since the last launch reaches launchInterval; the timer
     * restarts at 0, so any excess time is dropped. Mode 0 checks the win before the clock, mode 1
     * is won by lasting until the clock reaches 0, and mode 2 has no rule here because it ends in
     * updateBalls.
     */
    private void checkStateRules(float delta) {
        // 定时发射新球
        launchTimer += delta;
        if (launchTimer >= launchInterval) {
            launchTimer = 0;
            spawnBall();
        }
        // 检查胜负条件
        switch (mode) {
            case 0: // 速度模式
                if (wonBalls >= targetCount * 2) {
                    winLevel();
                } else if (currentTime <= 0) {
                    currentTime = 0;
                    loseLevel();
                }
                break;
            case 1: // 防御模式
                if (currentTime <= 0) {
                    currentTime = 0;
                    winLevel();
                }
                break;
        }
    }

    /**
     * Picks the launcher slot from the direction key and the eye position of the previous frame,
     * then eases the eye toward the target yaw and pitch and aims the camera at the origin.
     */
    private void updateCamera() {
        // 根据方向键与相机位置选择发射槽位
        if (KeyInput.isPressed(8)) {
            // The threshold is the midpoint of the y of slots 0 and 2, (-16.73 + -18.67) / 2 =
            // -17.7, times launcherScale. It decides whether the camera is in the upper or the lower
            // pair of slots.
            if (cameraEye[1] > (launcherSlots[0][1] + launcherSlots[2][1]) / 2 * launcherScale) {
                launcherSlot = 0;
            } else {
                launcherSlot = 2;
            }
            launcherPosition[0] = launcherSlots[launcherSlot][0] * launcherScale;
            launcherPosition[1] = launcherSlots[launcherSlot][1] * launcherScale;
            launcherPosition[2] = launcherSlots[launcherSlot][2] * launcherScale;
        }
        if (KeyInput.isPressed(4)) {
            if (cameraEye[1] > (launcherSlots[0][1] + launcherSlots[2][1]) / 2 * launcherScale) {
                launcherSlot = 1;
            } else {
                launcherSlot = 3;
            }
            launcherPosition[0] = launcherSlots[launcherSlot][0] * launcherScale;
            launcherPosition[1] = launcherSlots[launcherSlot][1] * launcherScale;
            launcherPosition[2] = launcherSlots[launcherSlot][2] * launcherScale;
        }
        if (KeyInput.isPressed(2)) {
            if (cameraEye[0] < 0) {
                launcherSlot = 2;
            } else {
                launcherSlot = 3;
            }
            launcherPosition[0] = launcherSlots[launcherSlot][0] * launcherScale;
            launcherPosition[1] = launcherSlots[launcherSlot][1] * launcherScale;
            launcherPosition[2] = launcherSlots[launcherSlot][2] * launcherScale;
        }
        if (KeyInput.isPressed(1)) {
            if (cameraEye[0] < 0) {
                launcherSlot = 0;
            } else {
                launcherSlot = 1;
            }
            launcherPosition[0] = launcherSlots[launcherSlot][0] * launcherScale;
            launcherPosition[1] = launcherSlots[launcherSlot][1] * launcherScale;
            launcherPosition[2] = launcherSlots[launcherSlot][2] * launcherScale;
        }
        // 控制相机
        float[] baseEye = { 0, -14.936f, 17.064001f }; // 旋转前的相机位置
        if (KeyInput.isPressed(4)) {
            targetYaw = 20;
        }
        if (KeyInput.isPressed(8)) {
            targetYaw = -20;
        }
        if (KeyInput.isPressed(1)) {
            targetPitch = 10;
        }
        if (KeyInput.isPressed(2)) {
            targetPitch = -10;
        }
        // Once both angles are within 0.5 degrees of their targets, the eye is placed exactly at
        // the targets. The current angles are left where they were, which is within 0.5 of the
        // targets.
        if (!(Math.abs(targetYaw - currentYaw) > 0.5f) && !(Math.abs(targetPitch - pitch) > 0.5f)) {// 已接近目标角度
            cameraVec.set(baseEye[0], baseEye[1], baseEye[2]);
            cameraRotation.reset();
            cameraRotation.rotateZ(targetYaw);
            cameraRotation.rotateX(targetPitch);
            cameraVec.transform(cameraRotation);
            cameraEye[0] = cameraVec.x;
            cameraEye[1] = cameraVec.y;
            cameraEye[2] = cameraVec.z;
        } else {
            cameraVec.set(baseEye[0], baseEye[1], baseEye[2]);
            cameraRotation.reset();
            cameraRotation.rotateZ(currentYaw);
            // Each frame covers a quarter of the remaining gap, and the rotation uses the angle
            // from before this step. From yaw 20 toward -20 the angles go 10, 2.5, -3.1 and so on,
            // and snap once within 0.5.
            currentYaw += (targetYaw - currentYaw) / 4f;
            cameraRotation.rotateX(pitch);
            pitch += (targetPitch - pitch) / 4f;
            cameraVec.transform(cameraRotation);
            cameraEye[0] = cameraVec.x;
            cameraEye[1] = cameraVec.y;
            cameraEye[2] = cameraVec.z;
        }
        camera.lookAt(cameraEye, cameraTarget, cameraUp);
    }

    /**
     * The bomb key is read every frame. The arrow keys turn the arena only while arena.canRotate
     * is true, and the same key press has already moved the camera and launcher slot in
     * updateCamera.
     */
    private void updateArena(float delta) {
        // 处理炸弹输入
        if (KeyInput.isPressed(1048576)) {
            useBomb();
        }
        if (arena.canRotate) {
            if (KeyInput.isPressed(1)) {
                arena.rotateVertical(-90);
            }
            if (KeyInput.isPressed(2)) {
                arena.rotateVertical(90);
            }
            if (KeyInput.isPressed(4)) {
                arena.rotateHorizontal(-90);
            }
            if (KeyInput.isPressed(8)) {
                arena.rotateHorizontal(90);
            }
        }
        arena.update(delta, cameraEye);
    }

    /**
     * Moves every ball that is in play and not captured. Once a ball has finished its turn, it is
     * tested against the length of the rail for its direction. Direction 0 counts as out below
     * that length on x, direction 1 above its negative on x, and directions 2 and 3 the same way
     * on y.
     */
    private void updateBalls(float delta) {
        for (int i = 0; i < balls.length; i++) {
            Ball ball = balls[i];
            if (!ball.inPlay || ball.captured) {
                continue;
            }
            ball.update(delta, cameraEye, null);
            if (ball.turnDone) {
                // 检查是否越过轨道边缘
                float length = arena.getRail(ball.direction).getLength();
                boolean out = ((ball.direction == 0 && ball.getX() < length) || (ball.direction == 1 && ball.getX() > -length));
                out |= (ball.direction == 2 && ball.getY() < length) || (ball.direction == 3 && ball.getY() > -length);
                if (out) {
                    // An out ball the arena cannot catch ends the level: mode 2 is won and the
                    // other modes are lost. The return stops the rest of the balls from moving
                    // this tick.
                    if (!arena.catchBall(ball)) {
                        if (mode == 2) {// 极限模式
                            winLevel();
                        } else {
                            loseLevel();
                        }
                        return;
                    }
                }
            }
        }
    }

    // 发放称号
    private void awardUnlocks() {
        // Each title is queued once, because its flag is set to 0 as it is queued. Title 0 comes
        // from winning level 14, titles 1 to 3 from three record breaks on the level in mode 0, 2
        // or 1, and title 4 once every level is cleared.
        if (levelIndex == 14 && playerTitles[0] == 1) {
            playerTitles[0] = 0;
            pendingTitles.addElement(new Integer(0)); // 排队等候称号
        }
        if (recordBreaks[levelIndex] >= 3) {
            if (mode == 0 && playerTitles[1] == 1) {
                playerTitles[1] = 0;
                pendingTitles.addElement(new Integer(1)); // 排队等候称号
            } else if (mode == 2 && playerTitles[2] == 1) {
                playerTitles[2] = 0;
                pendingTitles.addElement(new Integer(2)); // 排队等候称号
            } else if (mode == 1 && playerTitles[3] == 1) {
                playerTitles[3] = 0;
                pendingTitles.addElement(new Integer(3)); // 排队等候称号
            }
        }
        boolean allClear = true;
        for (int i = 0; i < levelLocks.length; i++) { // 检查是否全部通关
            // A level still at 0 (open) or 1 (locked) means not every level has been cleared; a
            // cleared level holds 2.
            if (levelLocks[i] == 1 || levelLocks[i] == 0) {
                allClear = false;
                break;
            }
        }
        if (allClear && playerTitles[4] == 1) {
            playerTitles[4] = 0;
            pendingTitles.addElement(new Integer(4)); // 排队等候称号
        }
    }

    /**
     * Only game mode 15 keeps records, and an empty string means there is none yet. Mode 0 keeps
     * the shortest time used, mode 1 the highest score, and mode 2 the longest time survived. For
     * mode 0 with totalTime 60 and 18.5 seconds left, 41.5 beats a record of 45.0 and is stored as
     * "41.5".
     */
    private void recordScore() {
        if (Menu.gameMode == 14) {
            return;
        }
        newRecord = false;
        switch (mode) {
            case 0: // 速度模式
                if (levelRecords[levelIndex].length() == 0 || (totalTime - currentTime) < Float.parseFloat(levelRecords[levelIndex])) {
                    levelRecords[levelIndex] = (totalTime - currentTime) + "";
                    newRecord = true;
                }
                break;
            case 1: // 防御模式
                if (levelRecords[levelIndex].length() == 0 || currentScore > Integer.parseInt(levelRecords[levelIndex])) {
                    levelRecords[levelIndex] = currentScore + "";
                    newRecord = true;
                }
                break;
            case 2: // 极限模式
                if (levelRecords[levelIndex].length() == 0 || currentTime > Float.parseFloat(levelRecords[levelIndex])) {
                    levelRecords[levelIndex] = currentTime + "";
                    newRecord = true;
                }
                break;
        }
        // Record breaks per level stop counting at 3, which is the number awardUnlocks asks for.
        if (newRecord && recordBreaks[levelIndex] < 3) {
            recordBreaks[levelIndex] += 1;
        }
    }

    /**
     * Starts the win sequence. In game mode 14 the level is marked cleared and linked levels are
     * opened. recordScore runs before awardUnlocks because the title check reads the record breaks
     * it updates and the lock values set above.
     */
    private void winLevel() {
        state = 80;
        startMusic(5);
        if (Menu.gameMode == 14) {
            int linkedLevel;
            levelLocks[levelIndex] = 2; // 标记为已通关
            for (int i = 0; i < 5; i++) {
                // Each entry in levelLinks packs a row in its high byte and a column in its low
                // byte, and cursorPos packs the row above bit 8 and the column in its low
                // nibble. Only linked levels still at 1 (locked) open to 0, so cleared levels keep
                // their 2.
                linkedLevel = Menu.countCardsBefore(Menu.levelLinks[Menu.cursorPos >> 8][Menu.cursorPos & 0x0f][i] >> 8,
                        Menu.levelLinks[Menu.cursorPos >> 8][Menu.cursorPos & 0x0f][i] & 0xff);
                if (levelLocks[linkedLevel] == 1) {
                    levelLocks[linkedLevel] = 0;
                }
            }
        }
        recordScore();
        awardUnlocks();
    }

    /**
     * Starts the fail sequence; the retry prompt in state 107 decides between replaying and
     * leaving.
     */
    private void loseLevel() {
        state = 106;
        startMusic(6);
    }

    private void spawnBall() {
        Ball ball = null;
        for (int i = 0; i < 50; i++) {// 查找未使用的球
            // A ball slot is free while inPlay is false. onBallLanded clears it again, so this
            // returns with nothing when all 50 are in play.
            if (!balls[i].inPlay) {
                ball = balls[i];
                break;
            }
        }
        if (ball == null) { // 没有空闲的球
            return;
        }
        // The type is drawn from 0 to ballTypes - 1 and the direction from 0 to 3, so ballTypes
        // must be at least 1 or the modulo throws.
        int ballType = Math.abs(random.nextInt()) % ballTypes;
        int direction = Math.abs(random.nextInt()) % 4;
        ball.setup(ballType, direction, ballRadius);
        ball.inPlay = true;
    }

    private void addBomb() {
        bombsLeft++;
    }

    /**
     * With no bombs nothing happens. Otherwise the arena explodes, the HUD shows the effect, the
     * 8-frame shake starts, and one bomb is used.
     */
    private void useBomb() {
        if (bombsLeft <= 0) {
            return;
        }
        startMusic(4);
        arena.explode(0);
        hud.onBomb();
        shaking = true;
        bombsLeft--;
    }

    /**
     * Counts the landed ball, and counts it as a hit if it is the target type. The HUD effect is
     * placed at the ball's position, read before the slot is freed.
     */
    public final void onBallLanded(Ball ball) {
        ballsLanded++;
        if (ball.type == targetBallType) {
            ballsHit++;
        }
        float[] pos = { ball.getX(), ball.getY(), ball.getZ() };
        hud.addEffect(ball.type, pos);
        // Clearing inPlay hands the slot back to spawnBall.
        ball.inPlay = false;
    }

    /**
     * Reorders the ball slots for drawing. For each in-play ball at i, it walks j down from i - 1
     * and swaps slots j and j + 1 whenever slot j holds an in-play ball nearer the eye than ball
     * i's distance, read once at the start. Slots not in play are skipped as comparison partners
     * but can still be swapped.
     */
    private void sortBalls() {
        for (int i = 1; i < balls.length; i++) {
            if (balls[i].inPlay) {
                float dis = balls[i].eyeDistance;
                for (int j = i - 1; j >= 0; j--) {
                    if (balls[j].inPlay) {
                        float d = balls[j].eyeDistance;
                        if (d < dis) {
                            Ball temp = balls[j];
                            balls[j] = balls[j + 1];
                            balls[j + 1] = temp;
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns the record as stored: empty until loadProgress runs, then a default or saved number
     * as text.
     */
    public final String getLevelRecord(int index) {
        return levelRecords[index];
    }

    /**
     * readFully either fills all length bytes or throws, so the buffer returned is always
     * complete.
     */
    public static final byte[] readBytes(DataInputStream stream, int length) throws Exception {
        byte[] buffer = new byte[length];

        stream.readFully(buffer, 0, length);

        return buffer;
    }

    /**
     * 开始播放
     * 
     * @param i 第几首
     */
    public static void startMusic(int i) {
        // Returns at once while sound is off, so callers need not check soundEnabled themselves.
        if (!soundEnabled) {
            return;
        }
        switch (i) {
            case 0:
                musicTitle.play();
                break;
        }
    }

    /**
     * 停止播放
     * 
     * @param i 第几首
     */
    public static void stopMusic(int i) {
        // Runs whether or not sound is enabled, which lets setSoundEnabled(false) stop the title
        // track.
        switch (i) {
            case 0:
                musicTitle.stop();
                break;
        }
    }
}
