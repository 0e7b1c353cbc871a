/*
 * Runs a full-screen game's whole front end as one state machine keyed by the byte in
 * currentState. A background thread repaints about ten times a second. paint draws the screen for
 * the current state and then calls handleKeyInput, which acts on the single key latched by
 * keyPressed and often calls setState; setState's per-state entry code loads images, starts music
 * and resets counters before the switch. Battle screens hand map, stage logic and sprites to
 * MapBackground, StageController and CharacterSprite, sharing static fields such as
 * collectedLetters, energy and state with them. Progress, rankings and unlocks live in five
 * RecordStores, and an SMS Form driven by commandState buys pilots.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Almost every timer here counts paint calls rather than time; only the splash and promo screens
 * read the clock. At the thread's 100 ms sleep one tick is roughly a tenth of a second. Many
 * counters (sceneTick, sceneStep, sceneIndex, typedChars, waitTicks, animTick) are shared by
 * several screens, so setState or the screen being left must reset them before the next screen
 * reads them.
 */
public class GameCanvas extends Canvas implements CommandListener, Runnable {
    /**
     * setState only resets commandState for this value, and neither paint nor handleKeyInput has a
     * case for it, so the canvas just shows the black clear and ignores keys while in it.
     */
    public static final byte STATE_IDLE = 124;
    /**
     * setState has no case for this value, so the main menu enters it by direct assignment after
     * stamping stateStartMillis itself. paint then centres promoLines and calls midlet.quit once
     * 1500 ms have passed.
     */
    public static final byte STATE_CREDITS = 99;

    /**
     * These codes only have to be distinct, because they serve as switch labels in paint, setState
     * and handleKeyInput and are never persisted. A new state needs a case in paint to be drawn,
     * and a case in handleKeyInput to react to keys.
     */
    public static final byte STATE_TITLE = 100;
    public static final byte STATE_ARMORY = 101;
    public static final byte STATE_MAIN_MENU = 102;
    public static final byte STATE_BATTLE = 103;
    public static final byte STATE_PAUSE_MENU = 104;
    public static final byte STATE_HELP_MENU = 105;
    public static final byte STATE_SOUND_MENU = 106;
    public static final byte STATE_HELP_TEXT = 107;
    public static final byte STATE_SCOREBOARD = 108;
    public static final byte STATE_PAUSED = 109;
    public static final byte STATE_GAME_OVER = 110;
    public static final byte STATE_STAGE_CLEAR = 111;
    public static final byte STATE_STAGE_INTRO = 118;
    public static final byte STATE_ENDING = 112;
    public static final byte STATE_BLANK = 113;
    public static final byte STATE_STORY = 114;
    public static final byte STATE_WIPE = 115;
    public static final byte STATE_SPLASH_A = 121;
    public static final byte STATE_SPLASH_B = 122;
    public static final byte STATE_LOGO = 90;
    public static final byte STATE_LOADING = 123;
    public static final byte STATE_RECORDS = 116;
    public static final byte STATE_BRIEFING = 117;
    public static final byte STATE_SCORE = 119;
    public static final byte STATE_LEVEL_SELECT = 120;

    /**
     * Entering a state through setState runs its entry actions. Assigning currentState directly
     * skips them, and the code does this when it returns to a screen whose objects are still
     * alive, for example from the pause menu back to the battle.
     */
    public static byte currentState = STATE_TITLE;
    /**
     * Holds the screen that the sound and help menus go back to by direct assignment, so callers
     * set it before entering those menus. The starting value 98 matches no state code.
     */
    public static byte returnState = 98;

    /**
     * The negative codes match the usual handset codes for the arrows, fire and the two soft keys.
     * The positive ones are the character codes of the digits '2' to '9', which MIDP reports for
     * the number keys.
     */
    public static final byte KEY_UP = -1;
    public static final byte KEY_DOWN = -2;
    public static final byte KEY_LEFT = -3;
    public static final byte KEY_RIGHT = -4;
    public static final byte KEY_FIRE = -5;
    public static final byte KEY_NUM2 = 50;
    public static final byte KEY_NUM3 = 51;
    public static final byte KEY_NUM4 = 52;
    public static final byte KEY_NUM5 = 53;
    public static final byte KEY_NUM6 = 54;
    public static final byte KEY_NUM8 = 56;
    public static final byte KEY_NUM9 = 57;
    public static final byte KEY_SOFT_LEFT = -6;
    public static final byte KEY_SOFT_RIGHT = -7;

    /**
     * One-slot key latch. keyPressed writes it and handleKeyInput reads it on the next paint, with
     * 0 meaning no key. Only the last key pressed between two frames survives. Branches that leave
     * it set make their action repeat on every frame until keyReleased clears it.
     */
    private static int pressedKey = 0;

    /**
     * Shared by the main menu and the pause menu. Every path between the two menus resets it, so
     * one menu's position never leaks into the other.
     */
    public static int menuCursor = 0;
    public static int spareCounter = 0;

    /**
     * soundCursor and levelCursor are never reset, so those menus reopen on the entry chosen last
     * time.
     */
    public static int soundCursor = 0;
    public static int levelCursor = 0;

    /**
     * These hold the first line shown by each scrolling text screen. creditsScroll drives
     * drawScreen case 10, storyScroll case 7, recordScroll case 8 and endingScroll the episode-3
     * branch of case 11; each is set back to 0 when its screen is left.
     */
    public static int creditsScroll = 0;
    public static int storyScroll = 0;
    public static int recordScroll = 0;
    public static int endingScroll = 0;
    public static byte creditsTimer = 0;

    /**
     * Despite its name, this indexes the four per-craft tables: planeNames, pilotNames,
     * weaponSpeeds, damageValues, the portraits and the craft sprite regions. Its value plus one
     * is also the craft's own letter in collectedLetters slot 0. The value stays within 0 to 3
     * because the armory wraps it by pilotNames.length.
     */
    public static byte selectedWeapon = 0;
    /**
     * Blinks the title prompt. The text is drawn while the value is below 4; at 4 it is hidden and
     * reset to 0, then incremented. After the first pass the prompt is therefore on for 3 frames
     * out of every 4.
     */
    public static byte blinkTick = 0;

    /**
     * Cursor over collectedLetters slots 1 to 3 on the weapon-slot screen. Slot 0 always holds the
     * craft's own letter and cannot be picked. drawScreen case 2 moves the cursor back one slot
     * when the slot it points at has become empty.
     */
    public static byte weaponSlot = 1;
    /**
     * 0 = choosing a slot, 1 = confirming removal. It also indexes slotEditPrompts.
     */
    public static byte slotEditMode = 0;

    /**
     * Used only to quit the application from the promo screen.
     */
    private GameMIDlet midlet;

    /**
     * Stamped by setState for the two splash screens and by the main menu for the promo screen.
     * paint compares System.currentTimeMillis against it to end each of them after 1500 ms.
     */
    public static long stateStartMillis = 0L;
    private long frameMillis = 0L;

    Image imgBackdrop = null;
    /**
     * imgLogo1 and imgLogo2 are loaded in the constructor for the splash and wipe screens. Those
     * screens set them to null once shown, to free the memory.
     */
    Image imgLogo1 = null;
    Image imgLogo2 = null;
    Image imgSpare = null;

    /**
     * imgBackground is reused for different images. The logo screen loads the maze sheet into it
     * and nulls it on exit, which lets setState(STATE_TITLE) load the title image into the same
     * field. The start-game and armory paths null it again before battle.
     */
    Image imgBackground = null;
    Image imgStar1 = null;
    Image imgStar2 = null;

    /**
     * Reloaded on every game over and drawn only by drawScreen case 6.
     */
    Image imgGameOver = null;

    /**
     * UI atlases that nearly every screen cuts regions from with drawImageRegion. They are loaded
     * on first entry to the main menu and never released, so every later screen can assume they
     * exist.
     */
    static Image imgUi = null;
    static Image imgUi2 = null;

    /**
     * Portraits PLAY1 to PLAY5. Indexes 0 to 3 follow selectedWeapon, and index 4 is the second
     * speaker in the ending dialogue. setState(STATE_BRIEFING) nulls all five to free memory, and
     * the armory, stage-clear and ending entries reload the ones they draw.
     */
    static Image[] imgWeaponIcons = new Image[5];
    byte[] weaponOrder = {1, 3, 2, 0};
    /**
     * Current stage. It indexes missionNames, missionBriefings, missionSuccess and
     * stageTimeLimits, and it is passed to MapBackground. Stage clears advance it, and the main
     * menu and each new episode reset it to 0.
     */
    static byte stageIndex = 0;
    /**
     * savedStage, savedWeapon, savedEnergy, savedScore and savedWeaponSlots mirror record 0 as
     * loaded by loadRecords(0). The continue option copies them into the live fields.
     */
    static byte savedStage = 0;
    public static byte savedWeapon = 0;
    int savedEnergy = 0;
    static int spareValue = 0;
    /**
     * Ship position in screen pixels. The battle keys move it in steps of twice the craft's speed.
     * The briefing hands it the ship's final preview position when the battle starts.
     */
    static int shipX = 10;
    static int shipY = 100;
    byte shipDir = 0;
    byte shipFlag = 0;
    /**
     * Reset to 0 on each main-menu entry. It is written into the saved game and compared against
     * the pilot's ranking row whenever a run ends.
     */
    static int score = 0;
    static int savedScore = 0;
    int[] savedWeaponSlots = {0, 0, 0, 0};
    int weaponCooldown = 0;
    static int maxLives = 2;
    int idleTicks = 0;
    Font font;
    /**
     * Fixed layout size. Layout and the clip resets in drawImageRegion use these values, while the
     * per-frame clear in paint uses getWidth and getHeight.
     */
    static int screenWidth = 176;
    static int screenHeight = 220;
    /**
     * Set by the scrolling screens while drawing, and read by handleKeyInput on the next frame.
     * Scroll keys therefore act on what the last frame showed. The episode-3 ending also reads
     * canScrollDown to refuse a key until its text has fully scrolled.
     */
    boolean canScrollDown = false;
    boolean canScrollUp = false;

    static boolean debugMode = false;
    static int unusedCounter = 0;
    static int unusedTally = 0;
    static boolean showHud = true;
    static boolean showEnemies = true;
    static boolean autoFire = true;
    static boolean showScore = true;
    static boolean unusedFlag = false;
    static boolean unusedFlagB = false;
    /**
     * When true, the battle counts 40 frames in briefingTicks and then wipes to the stage-clear
     * screen, and the pause-menu key is ignored. Game-over and stage-clear entry both set it back
     * to false.
     */
    static boolean stageEnding = false;
    /**
     * Set by a key on the briefing or stage-clear screen once waitTicks has reached 20. Those
     * screens then close their bars and leave. Every state that uses it clears it on entry.
     */
    boolean skipRequested = false;
    static int unusedIndex = 0;
    static boolean musicEnabled = true;
    boolean unusedFlagC = false;
    boolean unusedFlagD = false;
    boolean hasContinue = false;
    boolean isDead = false;
    /**
     * Gate for playMusic. While false, playMusic leaves the player alone and keeps currentTrack
     * unchanged.
     */
    static boolean soundEnabled = true;
    static boolean paused = false;

    /**
     * Battle objects. The briefing creates stageView every time and creates stage only when it is
     * null. The armory and scoreboard create sprites. Leaving to the main menu drops all three,
     * and stage clear drops stage so the next briefing builds a fresh one.
     */
    MapBackground stageView = null;
    CharacterSprite sprites = null;
    StageController stage = null;

    /**
     * Replaced on each main-menu entry by a 7-entry list when there is no saved game, or an
     * 8-entry list when there is one. handleKeyInput maps cursor indices by hasSave to match.
     */
    public static String[] mainMenuItems = {
        "\u5f00\u59cb\u6e38\u620f",
        "\u7ee7\u7eed\u6e38\u620f",
        "\u6b66\u88c5\u5217\u8868",
        "\u673a\u5e08\u6218\u7ee9",
        "\u6e38\u620f\u8bbe\u7f6e",
        "\u6e38\u620f\u8bf4\u660e",
        "\u5e7b\u60f3\u5927\u9646",
        "\u79bb\u5f00\u6218\u573a"
    };

    String pausedText = "\u6e38\u620f\u5df2\u6682\u505c";

    /**
     * Index order matters: handleKeyInput treats 0 as slot editing, 1 as help, 2 as resume and 3
     * as quit to the main menu.
     */
    public static final String[] pauseMenuItems = {
        "\u6b66\u5668\u53d8\u66f4",
        "\u64cd\u4f5c\u8bf4\u660e",
        "\u8fd4\u56de\u6e38\u620f",
        "\u79bb\u5f00\u6218\u573a"
    };

    public static final String[] slotEditPrompts = {
        "\u6d88\u9664\u6b66\u5668",
        "\u662f\u5426\u6d88\u9664"
    };

    /**
     * 34 names indexed by weapon code. drawScreen case 2 looks them up by attackCase and
     * attackType, and the weapon list and results screen look them up by entries of
     * unlockedWeapons and stageWeaponSets. Its length matches weaponCombos and unlockedWeapons.
     */
    public static final String[] weaponNames = {
        "\u7535\u78c1\u673a\u70ae",
        "\u7535\u78c1\u673a\u70ae2",
        "\u7535\u78c1\u673a\u70ae3",
        "\u96f7\u5c04\u673a\u70ae4",
        "\u5149\u5b50\u70ae",
        "\u5149\u5b50\u70ae2",
        "\u5149\u5b50\u70ae3",
        "\u4e2d\u5b50\u70ae",
        "\u96f7\u51fb\u70ae",
        "\u96f7\u51fb\u70ae2",
        "\u96f7\u51fb\u70ae3",
        "\u96f7\u795e\u70ae",
        "\u6d41\u661f\u5f39",
        "\u6d41\u661f\u5f392",
        "\u6d41\u661f\u5f393",
        "\u6563\u5c04\u6d41\u661f\u70ae",
        "\u822a\u7a7a\u70b8\u5f39",
        "\u822a\u7a7a\u70b8\u5f39\u6539",
        "\u8ddf\u8e2a\u7206\u5f39",
        "\u8bf1\u5bfc\u7206\u5f39",
        "\u8bf1\u5bfc\u7206\u5f39\u6539",
        "\u7535\u5b50\u76fe",
        "\u7535\u5b50\u76fe\u6539",
        "\u592a\u9633\u5251",
        "\u5de1\u822a\u5bfc\u5f39",
        "\u5de1\u822a\u5bfc\u5f39\u6539",
        "\u673a\u5173\u67aa",
        "\u673a\u5173\u67aa\u6539",
        "\u673a\u5173\u70ae",
        "\u6d6e\u6e38\u673a\u96f7",
        "\u6d6e\u6e38\u673a\u96f7\u6539",
        "\u51b2\u51fb\u6ce2",
        "\u51b2\u51fb\u6ce2\u6539",
        "\u8d85\u51b2\u51fb\u6ce2"
    };

    /**
     * Weapon codes in the order they were earned, with -1 marking empty slots. loadRecords(3)
     * fills it from storage or with -1, and saveRecords(3) writes it back.
     */
    public static int[] unlockedWeapons = new int[34];

    /**
     * Reward pools for grades 0 to 2, holding weapon codes into weaponNames and weaponCombos. The
     * stage-intro entry picks a random index into the row for the grade, and the results screen
     * grants that weapon.
     */
    public final int[][] stageWeaponSets = {
        {33, 28, 23, 18, 22, 24, 17, 20},
        {22, 32, 27, 20, 24, 29, 16},
        {3, 7, 11, 15, 31, 26, 19}
    };

    /**
     * For each weapon code, up to four letters from 1 to 4 (0 means none), drawn as letter icons
     * on the results and weapon-list screens. Rows 0 to 15 repeat a single letter one to four
     * times, and the later rows mix letters.
     */
    public final int[][] weaponCombos = {
        {1, 0, 0, 0},
        {1, 1, 0, 0},
        {1, 1, 1, 0},
        {1, 1, 1, 1},
        {2, 0, 0, 0},
        {2, 2, 0, 0},
        {2, 2, 2, 0},
        {2, 2, 2, 2},
        {3, 0, 0, 0},
        {3, 3, 0, 0},
        {3, 3, 3, 0},
        {3, 3, 3, 3},
        {4, 0, 0, 0},
        {4, 4, 0, 0},
        {4, 4, 4, 0},
        {4, 4, 4, 4},
        {1, 2, 0, 0},
        {1, 2, 3, 0},
        {1, 3, 2, 4},
        {1, 3, 0, 0},
        {1, 3, 2, 0},
        {2, 3, 0, 0},
        {2, 3, 4, 0},
        {2, 1, 3, 4},
        {2, 4, 0, 0},
        {2, 4, 3, 0},
        {3, 2, 0, 0},
        {3, 2, 1, 0},
        {3, 2, 1, 4},
        {3, 4, 0, 0},
        {3, 4, 1, 0},
        {4, 2, 0, 0},
        {4, 2, 3, 0},
        {4, 2, 3, 1}
    };

    /**
     * Four rows of {pilot index, best score}, kept in descending score order by sortRanking. When
     * no record exists, row i defaults to pilot i with score 0.
     */
    int[][] rankings = new int[4][2];

    /**
     * Index 0 turns sound on and index 1 turns it off, as handled by the sound menu branch of
     * handleKeyInput.
     */
    public static final String[] soundMenuItems = {
        "\u58f0\u97f3  \u5f00",
        "\u58f0\u97f3  \u5173"
    };

    String[] levelNames = {
        "\u7b2c \u4e00 \u5173",
        "\u7b2c \u4e8c \u5173",
        "\u7b2c \u4e09 \u5173",
        "\u7b2c \u56db \u5173",
        "\u7b2c \u4e94 \u5173",
        "\u7b2c \u516d \u5173",
        "\u7b2c \u4e03 \u5173"
    };

    /**
     * Scrolled by drawScreen case 10, which is what STATE_HELP_TEXT displays.
     */
    String[] creditsLines = {
        "\u53d1\u884c\uff1a",
        "\u793a\u4f8b\u516c\u53f8",
        "www.studio.example",
        "-\u5236\u4f5c\u6210\u5458-",
        "\u8c0d\u4e2d\u8c0d\u4e4b\u82cd\u7a7a\u4e4b\u7ffcZERO",
        "\u4e3b\u7531\u4e0b\u5217\u5f00\u53d1\u4eba",
        "\u5458\u503e\u60c5\u5949\u732e\u3002",
        "\u6e38\u620f\u7b56\u5212\uff1a\u5f20\u4e09",
        "\u7f8e\u672f\u8bbe\u8ba1\uff1a\u5f20\u4e09",
        "\u7a0b\u5f0f\u8bbe\u8ba1\uff1a\u674e\u56db",
        "\u97f3\u4e50\u97f3\u6548\uff1a\u738b\u4e94",
        "\u6e38\u620f\u6d4b\u8bd5\uff1a\u8d75\u516d",
        "\u5ba2\u670d:000-00000000"
    };

    /**
     * Scrolled automatically by drawScreen case 11 when the ending is reached in episode 3.
     */
    String[] endingLines = {
        "\u4f34\u968f\u7740\u6eda\u6eda\u7684\u6d53\u70df",
        "\u548c\u6fc0\u70c8\u7684\u7206\u70b8\uff0c\u8d85",
        "\u4eba\u578b\u673a\u52a8\u5175\u5668\u96f7\u683c",
        "\u8428\u65af\u88ab\u6467\u6bc1\u4e86\u2026\u2026",
        "\u6218\u4e89\u53ef\u80fd\u56e0\u6b64\u800c\u7ec8",
        "\u7ed3\uff0c\u4e5f\u53ef\u80fd\u4f1a\u7ee7\u7eed",
        "\u76f8\u6301\u4e0b\u53bb\uff0c\u4e0d\u8fc7\u4e0d",
        "\u7ba1\u672a\u6765\u5982\u4f55\u8fd9\u573a\u60ca",
        "\u5fc3\u52a8\u9b44\u6218\u6597\u90fd\u5c06\u4f1a",
        "\u88ab\u4eba\u4eec\u6240\u7262\u8bb0\u2014\u8d85",
        "\u5175\u5668\u96f7\u683c\u8428\u65af\u548c\u8054",
        "\u90a6\u65b0\u578b\u6218\u673a\u7684\u51b3\u6218",
        "\u3002\u4f46\u662f\u968f\u7740\u65f6\u95f4\u7684",
        "\u6d41\u901d\u50cf\u7f57\u683c\u8fd9\u6837\u4e00",
        "\u7fa4\u4f18\u79c0\u673a\u5e08\u5c06\u6084\u6084",
        "\u7684\u6d88\u5931\u5728\u4eba\u4eec\u7684\u8bb0",
        "\u5fc6\u4e2d\uff0c\u6162\u6162\u7684\u2026\u2026",
        "\u57cb\u6ca1\u4e8e\u2026\u2026\u5386\u53f2\u7684",
        "\u957f\u6cb3\u4e2d\u2026\u2026           "
    };

    /**
     * missionNames, missionBriefings and missionSuccess each have nine entries, indexed by
     * stageIndex on the briefing and stage-clear screens.
     */
    String[] missionNames = {
        "\u4efb\u52a11",
        "\u4efb\u52a12",
        "\u4efb\u52a13",
        "\u4efb\u52a14",
        "\u4efb\u52a15",
        "\u4efb\u52a16",
        "\u4efb\u52a17",
        "\u4efb\u52a18",
        "\u4efb\u52a19"
    };

    String[] missionBriefings = {
        " \u57fa\u5730\u4e0a\u7a7a\u9884\u8b66\u3002\u654c\u5927\u578b\u822a\u7a7a\u7f16\u961f\u63a5\u8fd1\u4e2d\uff0c\u6211\u65b0\u578b\u6218\u673a\u7acb\u5373\u51fa\u52a8\u62e6\u622a\u3002",
        " \u585e\u62c9\u5a1c\u8352\u539f\u7a7a\u6218\u3002\u5e1d\u56fdLX-101\u6e38\u96bc\u6781\u5176\u62a4\u822a\u7f16\u961f\u63a5\u8fd1\u4e2d\uff0c\u7acb\u5373\u51fa\u51fb\u3002",
        " \u57ce\u5e02\u9632\u536b\u6218\u3002\u897f\u90e8\u5546\u4e1a\u90fd\u5e02\u51fa\u73b0\u654c\u4eba\u822a\u7a7a\u5927\u961f\u3002\u57ce\u5e02\u9632\u536b\u6218\u6597\u5f00\u59cb\u3002",
        " \u8d85\u5175\u5668\u786e\u8ba4\u3002\u654c\u4eba\u6b63\u5728\u5317\u8428\u4f26\u65af\u6c99\u6f20\u8bd5\u9a8c\u65b0\u578b\u673a\u52a8\u5175\u5668\uff0c\u7a81\u88ad\u5f00\u59cb\u3002",
        " \u56de\u6536\u90e8\u961f\u62e6\u622a\u3002\u672c\u6b21\u4f5c\u6218\u76ee\u7684\u662f\u963b\u6b62\u524d\u5f80\u5317\u8428\u4f26\u65af\u56de\u6536\u6b8b\u9ab8\u7684\u90e8\u961f\u3002",
        " \u6fc0\u6218\u8054\u90a6\u9996\u90fd\u3002\u5e1d\u56fd\u5728\u6211\u9996\u90fd\u9644\u8fd1\u96c6\u7ed3\u5927\u6279\u90e8\u961f\uff0c\u4e0d\u80fd\u8ba9\u654c\u4eba\u5f97\u901e\u3002",
        " \u5e1d\u56fd\u9632\u536b\u7ebf\u7a81\u7834\u3002\u5730\u9762\u4e0a\u7684\u6210\u529f\u4f7f\u6211\u4eec\u8d62\u5f97\u53cd\u51fb\u7684\u8d44\u672c\uff0c\u76ee\u6807\u5b87\u5b99\u3002",
        " \u6050\u6016\u7684\u5a01\u80c1\u3002\u6211\u4eec\u77db\u5934\u76f4\u6307\u654c\u4eba\u5fc3\u810f\uff0c\u4f46\u5e1d\u56fd\u7684\u6001\u5ea6\u4e3a\u4f55\u5982\u6b64\u51b7\u9759\u2026\u2026",
        " \u51b3\u6218\u5e1d\u56fd\u4e3b\u529b\u3002\u5e1d\u56fd\u822a\u7a7a\u90e8\u961f\u4e3b\u529b\u8feb\u8fd1\u4e2d\uff0c\u5168\u4f53\u51fa\u51fb\u8fce\u63a5\u6700\u7ec8\u51b3\u6218\u3002"
    };

    String[] missionSuccess = {
        " \u654c\u822a\u7a7a\u7f16\u961f\u5168\u6b7c\uff0c\u5927\u578b\u673aBX-502\u7a7a\u4e2d\u9738\u738b\u51fb\u7834\u3002",
        " \u654c\u822a\u7a7a\u7f16\u961f\u51fb\u7834\uff0c\u5e1d\u56fd\u65b0\u6b66\u5668LX-101\u6e38\u96bc\u51fb\u843d\u6210\u529f\u3002",
        " \u654c\u822a\u7a7a\u7f16\u961f\u51fb\u7834\uff0c\u897f\u90e8\u5546\u4e1a\u90fd\u5e02\u9632\u536b\u6210\u529f\u3002",
        " \u8d85\u5175\u5668\u96f7\u683c\u8428\u65af\u8bd5\u9a8c\u578b\u786e\u8ba4\u5e76\u6210\u529f\u51fb\u843d\u3002\u5e1d\u56fd\u7684\u8ba1\u5212\u4e5f\u5c06\u968f\u4e4b\u8986\u706d\u3002",
        " \u654c\u56de\u6536\u90e8\u961f\u6210\u529f\u963b\u622a\uff0c\u96f7\u683c\u8428\u65af\u7684\u4e00\u4e2a\u788e\u7247\u4ed6\u4eec\u4e5f\u6ca1\u80fd\u5e26\u8d70\u3002",
        " \u8fdb\u653b\u6211\u4eec\u9996\u90fd\u5f97\u654c\u4eba\u5df2\u64a4\u9000\uff0c\u9996\u90fd\u635f\u5931\u8f7b\u5fae\uff0c\u8fd9\u6b21\u9632\u536b\u5f88\u6210\u529f\u3002",
        " \u5e1d\u56fd\u5b87\u5b99\u9632\u536b\u7ebf\u5df2\u7ecf\u7a81\u7834\uff0c\u4ed6\u4eec\u7684\u5927\u672c\u8425\u6b96\u6c11\u536b\u661f\u67e5\u96c5\u5c31\u5728\u773c\u524d\u4e86\u3002",
        " \u96f7\u683c\u8428\u65af\u5b8c\u6210\u578b\u51fb\u6bc1\uff0c\u5e1d\u56fd\u7684\u91ce\u5fc3\u88ab\u518d\u6b21\u963b\u6b62\u3002",
        " \u4e00\u5207\u90fd\u7ed3\u675f\u4e86\u2026\u2026\u2026\u2026\u8fd9\u6b21\u6700\u7ec8\u6218\u5f79\u7684\u80dc\u5229\u5c06\u4e3a\u8fd9\u573a\u6218\u4e89\u753b\u4e0a\u53e5\u53f7\u2026\u2026\u2026\u2026"
    };

    /**
     * Each of the four dialogue arrays holds six lines, one page each. endingPages picks an array
     * by selectedWeapon.
     */
    String[] eventLinesA = {
        " \u4f60\u4eec\u8f9b\u82e6\u4e86\uff0c\u5e94\u8be5\u5728\u8bd5\u4f5c\u9636\u6bb5\u5c31\u88ab\u6467\u6bc1\u7684\u96f7\u683c\u8428\u65af\u7adf\u7136\u51fa\u73b0\u4e86\u5b8c\u6210\u578b\u3002\u7684\u786e\u4ee4\u6211\u4eec\u59cb\u6599\u672a\u53ca\u3002",
        " \u867d\u7136\u6210\u529f\u7684\u51fb\u6bc1\u4e86\u96f7\u683c\u8428\u65af\uff0c\u4f46\u4ed6\u7684\u5a01\u529b\u8fd8\u662f\u8ba9\u5f88\u591a\u540c\u4f34\u5931\u53bb\u4e86\u751f\u547d\u3002",
        " \u5bf9\u4e0d\u8d77\uff0c\u5e0c\u534e\uff0c\u8fd9\u662f\u6211\u4eec\u5bf9\u654c\u4eba\u7684\u60c5\u62a5\u4e0d\u8db3\u5bfc\u81f4\u7684\u3002",
        " \u4e0d\uff0c\u8fd9\u4e0d\u662f\u8c01\u7684\u9519\uff0c\u4e3a\u4e86\u8ba9\u6218\u4e89\u5c31\u6b64\u7ed3\u675f\u4ed6\u4eec\u5bf9\u81ea\u5df1\u7684\u727a\u7272\u662f\u4e0d\u4f1a\u6709\u6028\u8a00\u7684\u3002",
        " \u5e0c\u534e\u2026\u2026\u2026\u2026",
        " \u4e2d\u6821\uff0c\u6211\u53bb\u68c0\u4fee\u6211\u7684\u95ea\u7535\u5148\u544a\u8f9e\u4e86\u3002"
    };

    String[] eventLinesB = {
        " \u4e00\u5207\u8fd8\u987a\u5229\u5427\u3002\u6ca1\u60f3\u5230\u5728\u8bd5\u4f5c\u9636\u6bb5\u88ab\u6467\u6bc1\u7684\u96f7\u683c\u8428\u65af\u7adf\u7136\u51fa\u73b0\u4e86\u5b8c\u6210\u578b\u3002\u5b9e\u5728\u662f\u4ee4\u6211\u4eec\u9519\u624b\u4e0d\u6025\u3002",
        " \u96f7\u683c\u8428\u65af\u7684\u5a01\u529b\u7684\u786e\u5f3a\u5927\uff0c\u4f46\u6709\u6211\u7684T-009\u7ea2\u83b2\u5728\u5b8c\u5168\u6ca1\u95ee\u9898\u3002",
        " \u55ef\uff0c\u6b63\u662f\u56e0\u4e3a\u6709\u4f60\u8fd9\u6837\u4f18\u79c0\u7684\u673a\u5e08\u5728\u6211\u4eec\u624d\u80fd\u591f\u5e94\u4ed8\u8fd9\u79cd\u7a81\u53d1\u60c5\u51b5\u3002",
        " \u653e\u5fc3\u5427\uff0c\u80dc\u5229\u5973\u795e\u6c38\u8fdc\u662f\u7ad9\u5728\u6211\u4eec\u8fd9\u8fb9\u7684\u3002",
        " \u6211\u4e00\u76f4\u575a\u4fe1\u8fd9\u4e00\u70b9\u3002\u5bf9\u4e86\uff0c\u771f\u7684\u4e0d\u7528\u62c5\u67b6\u5417\u3002",
        " \u5443\uff0c\u6211\u81ea\u5df1\u8d70\u53bb\u533b\u9662\u5c31\u53ef\u4ee5\u4e86\u2026\u2026"
    };

    String[] eventLinesC = {
        " \u4f60\u4eec\u90fd\u6ca1\u4e8b\u5427\uff0c\u96f7\u683c\u8428\u65af\u7684\u5a01\u529b\u4ee4\u6211\u4eec\u7684\u635f\u5931\u5f88\u5927\u3002",
        " \u8fd8\u597d\u5566\uff0c\u5927\u5bb6\u9f50\u5fc3\u5408\u529b\u7684\u8bdd\u4e00\u5207\u90fd\u53ef\u4ee5\u89e3\u51b3\u7684\u3002",
        " \u5475\u5475\uff0c\u4f60\u8fd8\u548c\u4ee5\u524d\u4e00\u6837\u4e50\u89c2\u5462\u3002",
        " \u771f\u5e0c\u671b\u6709\u4e00\u5929\u80fd\u548c\u6cd5\u9732\u827e\u96f7\u4e2d\u6821\u7684\u98de\u7ffcZERO\u4e00\u8d77\u5e76\u80a9\u4f5c\u6218\u5462\u3002",
        " \u5047\u5982\u5f62\u5f0f\u5141\u8bb8\u7684\u8bdd\u6211\u4e5f\u5f88\u60f3\u548c\u4f60\u4eec\u4e00\u8d77\u91cd\u4e0a\u84dd\u5929\u3002",
        " \u771f\u7684\u5f88\u671f\u5f85\u5462\u3002"
    };

    String[] eventLinesD = {
        " \u4f60\u6ca1\u4e8b\u5427\uff0c\u6ca1\u60f3\u5e1d\u56fd\u62e5\u6709\u96f7\u683c\u8428\u65af\u7684\u5b8c\u6210\u578b\uff0c\u96be\u602a\u4ed6\u4eec\u5b8c\u5168\u4e0d\u7406\u4f1a\u548c\u8c08\u7684\u8981\u6c42\u3002",
        " \u55ef\uff0c\u4e0d\u8fc7\u6211\u4eec\u7684\u65b0\u578b\u673a\u5a01\u529b\u4e5f\u4e0d\u8f93\u7ed9\u4ed6\u4eec\uff0c\u518d\u52a0\u4e0a\u90a3\u822c\u4f18\u79c0\u7684\u673a\u5e08\u3002",
        " \u8ba9\u4f60\u4eb2\u81ea\u4e0a\u6218\u573a\u8eab\u5904\u9669\u5883\u53bb\u5e26\u9886\u4ed6\u4eec\uff0c\u6211\u771f\u662f\u60ed\u6127\u3002",
        " \u4f60\u53bb\u4e86\u4e0d\u662f\u66f4\u5371\u9669\u5417\uff0c\u518d\u8bf4\u8fd9\u4e5f\u662f\u6ca1\u6709\u529e\u6cd5\u7684\u4e8b\u3002",
        " \u771f\u7684\u8f9b\u82e6\u4f60\u4e86\uff0c\u96f7\u6069\u3002",
        " \u5475\u5475\uff0c\u521a\u521a\u5728\u673a\u5e93\u770b\u5230\u4f60\u7684\u98de\u7ffcZERO\u5feb\u751f\u9508\u4e86\u54e6\u3002"
    };

    /**
     * Row index is the craft and column index is sceneStep. On even pages drawScreen case 11 shows
     * the officer portrait, imgWeaponIcons[4], and on odd pages it shows the pilot.
     */
    String[][] endingPages = {eventLinesA, eventLinesB, eventLinesC, eventLinesD};

    /**
     * Typed out by drawScreen case 6. Its length decides when the retry and leave prompts appear.
     */
    String failedText = "\u963f\u62c9\u65af\u52a0\u7a7a\u57df\u7a81\u88ad\u5931\u8d25\uff0c\u7a81\u88ad\u90e8\u961f\u5168\u706d\uff0c\u673a\u5e08\u751f\u6b7b\u4e0d\u660e.";

    /**
     * Scrolled by drawScreen case 7, which is what STATE_HELP_MENU displays.
     */
    String[] helpLines = {
        "-\u6e38\u620f\u7b80\u4ecb-",
        "   \u6e38\u620f\u4e2d\u65b9\u5411\u952e\u63a7",
        "\u5236\u6218\u673a\u79fb\u52a8\u548c\u5404\u9009",
        "\u9879\u7684\u9009\u62e9\uff0c\u5de6\u952e\u786e",
        "\u5b9a\uff0c\u53f3\u952e\u53d6\u6d88\u3002\u5f00",
        "\u59cb\u6e38\u620f\u540e\u8fdb\u5165\u4eba\u7269",
        "\u9009\u62e9\u753b\u9762\uff0c\u901f\u5ea6\u662f",
        "\u6218\u673a\u5728\u6e38\u620f\u4e2d\u7684\u79fb",
        "\u52a8\u901f\u5ea6\uff0c\u8010\u4e45\u51b3\u5b9a",
        "\u6218\u673a\u80fd\u627f\u53d7\u653b\u51fb\u7684",
        "\u6b21\u6570\u3002POWER\u662f\u5404",
        "\u67b6\u6218\u673a\u7684\u88c5\u5907\u7684\u56fa",
        "\u5b9a\u6b66\u5668\uff08\u6e38\u620f\u4e2d\u662f",
        "\u80fd\u53d8\u66f4\u7684\uff09\u3002\u9009\u62e9",
        "\u597d\u673a\u4f53\u70b9\u51fb\u786e\u5b9a\u8fdb",
        "\u5165\u6e38\u620f\uff0c\u6e38\u620f\u4ee5\u4f20",
        "\u7edf\u7684\u6a2a\u7248\u5c04\u51fb\u65b9\u5f0f",
        "\u8fdb\u884c\uff0c\u88ab\u654c\u4eba\u51fb\u4e2d",
        "\u6216\u76f4\u63a5\u63a5\u89e6\u654c\u673a\u90fd",
        "\u4f1a\u964d\u4f4e\u81ea\u673a\u8010\u4e45\uff0c",
        "\u8010\u4e45\u51cf\u52300\u6e38\u620f\u7ed3",
        "\u675f\u3002\u8fdb\u5165\u6218\u6597\u540e\u6570",
        "\u5b575\u952e\u6301\u7eed\u5c04\u51fb\u548c",
        "\u505c\u6b62\u653b\u51fb\uff0c\u6e38\u620f\u4e2d",
        "\u7279\u6b8a\u6b66\u5668\u51b2\u51fb\u6ce2\u7528",
        "3\u952e\u84c4\u529b\uff0c\u518d\u6b21\u70b9",
        "\u51fb3\u53d1\u5c04(\u5728\u6709\u51b2\u51fb",
        "\u6ce2\u65f6\u53ef\u7528)\u5de6\u8f6f\u952e",
        "\u5f39\u51fa\u83dc\u5355\uff0c\u53f3\u8f6f\u952e",
        "\u6682\u505c\u6e38\u620f\u3002\u6e38\u620f\u4e2d",
        "\u53ef\u62fe\u53d6\u7684\u9053\u5177\u5305\u62ec",
        "\u7ea2\u8272\u7684\u8010\u4e45\u6062\u590d\uff0c",
        "\u9ec4\u8272\u7684\u52a0\u5206\u7269\u54c1\u5df2",
        "\u53ca\u7f16\u53f7\u4e3aABCD\u7684",
        "\u56db\u79cd\u6b66\u5668\u3002\u901a\u8fc7",
        "\u8fd9\u56db\u79cd\u6b66\u5668\u7684\u4e0d\u540c",
        "\u65b9\u5f0f\u6392\u5217\u5c06\u7ec4\u5408\u4ea7",
        "\u751f\u51fa\u5404\u7c7b\u5a01\u529b\u5f3a\u52b2",
        "\u7684\u653b\u51fb\u65b9\u5f0f\u3002\u6e38\u620f",
        "\u4e2d\u6309\u5de6\u952e\u53ef\u4ee5\u6682\u505c",
        "\u6e38\u620f\u5f39\u51fa\u6b66\u5668\u786e\u8ba4",
        "\u53ca\u6b66\u5668\u6d88\u9664\u83dc\u5355\uff0c",
        "\u53ef\u4ee5\u9009\u62e9\u6d88\u9664\u4ee5\u88c5",
        "\u5907\u7684\u6b66\u5668\u3002\u91cd\u800c\u4f53",
        "\u9a8c\u65b0\u7684\u7ec4\u5408\u65b9\u5f0f\u3002",
        "\u53e6\u5916\u6e38\u620f\u5404\u5173\u7684\u4efb",
        "\u52a1\u4e2d\u62fe\u53d6\u5168\u90e8\u7684\u9053",
        "\u5177\u548c\u5c3d\u91cf\u4e0d\u88ab\u654c\u4eba",
        "\u51fb\u4e2d\u5e76\u6d88\u706d\u5168\u90e8\u654c",
        "\u4eba\u5c06\u83b7\u5f97\u5f88\u9ad8\u8bc4\u4ef7",
        "\uff0c\u540c\u65f6\u5c06\u63ed\u793a\u5404\u79cd",
        "\u6e38\u620f\u79d8\u5bc6\u3002\u6e38\u620f\u5168",
        "\u90e8\u5171\u516b\u5173\uff0c\u6bcf\u901a\u5173",
        "\u4e00\u6b21\u5c06\u51fa\u73b0\u65b0\u7684\u96be",
        "\u5ea6\uff0c\u6700\u9ad8\u7ea7\u96be\u5ea6\u901a",
        "\u5173\u5c06\u8fdb\u5165\u6700\u7ec8\u9690\u85cf",
        "\u6218\u573a\u3002",
        ""
    };

    /**
     * Four pages that STATE_STORY fades in and out one after another before the armory.
     */
    String[][] storyLines = {
        {
            "\u6709\u4eba\u7c7b\u7684\u5730\u65b9\u5c31\u6709",
            "\u6218\u4e89\u4eba\u7c7b\u7684\u5386\u53f2\u603b",
            "\u662f\u91cd\u590d\u7740\u6218\u4e89\u4e0e\u548c",
            "\u5e73\u3002             "
        },
        {
            "20XX\u5e74\u5730\u7403\u8054\u90a6\u548c",
            "\u65b0\u5b87\u5b99\u6b96\u6c11\u5730\u4e4b\u95f4",
            "\u7684\u6218\u4e89\u6108\u6f14\u6108\u70c8,"
        },
        {
            "\u53cc\u65b9\u90fd\u6295\u5165\u5de8\u8d44\u5f00",
            "\u53d1\u5f3a\u529b\u7684\u4f5c\u6218\u5175\u5668",
            "\uff0c\u8bad\u7ec3\u4f18\u79c0\u7684\u64cd\u4f5c",
            "\u673a\u5e08\uff0c            "
        },
        {
            "\u5c31\u5728\u8fd9\u6837\u7684\u6218\u4e89\u4e2d",
            "\u65b0\u7684\u6218\u673a\u548c\u4ed6\u4eec\u673a",
            "\u5e08\u7684\u6545\u4e8b\u4e00\u4e2a\u53c8\u4e00",
            "\u4e2a\u7684\u8bde\u751f\u5e76\u6d41\u4f20\u4e0b",
            "\u53bb\u3002                   "
        }
    };

    /**
     * Drawn centred by the promo screen just before the application quits.
     */
    String[] promoLines = {
        "\u611f\u8c22\u4f7f\u7528\u793a\u4f8b\u516c\u53f8\u4ea7",
        "\u54c1\uff0c\u8bf7\u8bbf\u95ee:",
        "www.studio.example",
        "\u83b7\u5f97\u66f4\u591a\u5a31\u4e50\uff01"
    };

    /**
     * planeNames and pilotNames have four entries each. pilotNames.length is the bound the armory
     * wraps the craft selection by.
     */
    String[] planeNames = {
        "AX-16\u95ea\u7535",
        "TG-009\u7ea2\u83b2",
        "VB-610\u96f7\u7259",
        "RX-78\u9707\u7fc5"
    };

    String[] pilotNames = {
        "\u8679\u5e0c\u534e",
        "\u4e03\u5c3e\u7fd4",
        "\u963f\u8fea\u7a00\u5a1c",
        "\u96f7\u6069\u8d39\u6797"
    };

    /**
     * Assigned on main-menu entry only when unlockedEpisode is 1 or 2. The level-select screen is
     * reached only when unlockedEpisode is not 0.
     */
    String[] levelMenuItems = null;

    /**
     * Shown as a bar damageValues/10*8 pixels wide; for example, 60 gives a 48 px bar.
     */
    int[] damageValues = {40, 50, 60, 30};
    /**
     * Per-craft speed. It sets the number of pips in the armory and the battle step of twice its
     * value; for example, speed 4 moves the ship 8 px per frame.
     */
    int[] weaponSpeeds = {3, 2, 1, 4};

    String continueText = "\u6309\u4efb\u610f\u952e\u7ee7\u7eed";
    int endingIndexA = 0;
    int endingIndexB = 0;
    int endingIndexC = 0;
    /**
     * Drawn next to their item icons on the results screen.
     */
    static int scoreItemCount = 0;
    static int healItemCount = 0;
    /**
     * Read by the charge key. A second charge press fires only once this has reached 20, and
     * firing sets it back to 0.
     */
    static int creditTick = 0;
    boolean playerAlive = true;
    /**
     * Battle frames since setState(STATE_BATTLE). The results screen grades it against
     * stageTimeLimits and prints it with drawPlayTime.
     */
    int stageTicks = 0;
    /**
     * Frame budgets per stage. At ten frames a second, 6000 frames is ten minutes.
     */
    int[] stageTimeLimits = {6000, 7000, 8000, 9000, 10000, 11000, 12000, 13000, 14000};
    /**
     * Frames counted after stageEnding becomes true. The wipe starts at 40, and
     * drawStateTransition sets it back to 0 when it finishes.
     */
    int briefingTicks = 0;
    /**
     * 1 when record 0 exists or has just been saved, otherwise 0. It selects the main-menu layout
     * and how cursor indices map to actions.
     */
    int hasSave = 0;
    /**
     * Episode from 1 to 3, chosen in the level select or advanced by the ending dialogue. Episode
     * 3 plays one more stage and gets the scrolling ending instead of the dialogue.
     */
    static int episode = 1;
    /**
     * Highest episode unlocked, stored as record 2. 0 sends "start" straight to the story; 1 or 2
     * opens a level menu with two or three entries.
     */
    int unlockedEpisode = 0;

    /**
     * The run loop keeps going while this field is non-null.
     */
    Thread gameThread;
    Display display;
    /**
     * Frame counter for the craft and shot preview animations. The armory sets it back to 0 at 9
     * and on any key.
     */
    int animTick = 0;
    /**
     * Story fade level from 0 to 255, moved 17 per frame, so a full fade takes 15 frames. fadeUp
     * gives the direction and holdTicks counts the 20-frame hold at full brightness.
     */
    int fadeValue = 0;
    /**
     * Step counter reused by the logo path, the story pages and the wipe. Each of those screens
     * sets it back to 0 on exit.
     */
    int sceneIndex = 0;
    int holdTicks = 0;
    boolean fadeUp = true;
    /**
     * Vertices of the logo path. logoCursor is the moving point and logoOffset the reveal width.
     * All three are built by setState(STATE_LOGO) and released when the logo finishes.
     */
    int[][] logoPath = null;
    int logoOffset = 0;

    int[] logoCursor = null;
    /**
     * Track the current screen wants. playMusic compares it with currentTrack, the track actually
     * playing, where -1 means no live player.
     */
    static int musicTrack = 1;
    private static Player musicPlayer;
    private static int currentTrack = -1;
    /**
     * Shared by the text screens. sceneTick opens two bars one step per frame up to 9 and later
     * counts back down to close them; the weapon list also stores its last drawn row in it.
     */
    int sceneTick = 0;
    /**
     * Blink phase on several screens and the page index of the ending dialogue.
     */
    int sceneStep = 0;
    /**
     * Downward slide of the briefing's ship, 2 px per frame, before the battle starts.
     */
    int scrollOffset = 0;
    /**
     * Leftward slide of the briefing's black cover, 10 px per frame, which uncovers the map.
     */
    int scrollX = 0;
    /**
     * Frames waited after a text has finished typing. Keys and page changes are accepted once it
     * reaches 20.
     */
    int waitTicks = 0;
    /**
     * Clear grade from 0 (A) to 4 (E). Grades 0 to 2 also earn a weapon from stageWeaponSets.
     */
    int difficultyLevel = 0;
    /**
     * Random index into stageWeaponSets[difficultyLevel], chosen once per stage-intro entry.
     */
    int enemyPick = 0;
    /**
     * Frame phases of the two flashing item icons on the results screen: four phases for
     * flashPhaseA and three for flashPhaseB.
     */
    int flashPhaseA = 0;
    int flashPhaseB = 0;
    /**
     * Number of characters drawTypewriterText shows. Each call adds one, so text appears at one
     * character per frame. Every typing screen resets it on entry.
     */
    int typedChars = 0;
    int lineRow = 0;
    int lineCol = 0;
    /**
     * Radii of the black ellipse drawn by drawStateTransition. They grow 4 px per frame and return
     * to 0 when the transition ends.
     */
    int arcRadiusX = 0;
    int arcRadiusY = 0;

    /**
     * At most one store is open at a time. Each load and save opens its store by index and closes
     * it again before returning.
     */
    public RecordStore recordStore = null;

    /**
     * Store names by index: 0 saved game, 1 rankings, 2 unlocked episode, 3 unlocked weapons, 4
     * bought pilots.
     */
    String[] recordNames = {
        "data1",
        "data2",
        "data3",
        "data4",
        "SMS5"
    };

    /**
     * Count of entries in unlockedWeapons that are not -1. The weapon list and addUnlockedWeapon
     * depend on it.
     */
    static int unlockedCount = 0;

    /**
     * State of the SMS form: -2 send failed, -1 confirm leaving, 0 offer, 1 sending, 2 sent.
     * updateCommands rebuilds the form from it, and commandAction moves it on.
     */
    byte commandState;
    /**
     * Craft being bought. sendSms marks it as owned after a successful send.
     */
    byte pendingWeapon = -1;

    /**
     * Purchase flags per craft. The value 8 means bought; the armory reads indexes 0 to 3. Stored
     * as ten bytes in record 4.
     */
    byte[] weaponUnlocked = new byte[10];

    /**
     * The form and its five commands are created lazily by updateCommands the first time the
     * purchase flow opens.
     */
    Form form;
    Command sendCommand;
    Command backCommand;
    Command yesCommand;
    Command noCommand;
    Command okCommand;

    /**
     * Loads unlocked weapons before anything else, then the fonts and the splash logos.
     * setState(STATE_LOGO) runs before the thread starts, so logoPath and logoCursor already exist
     * when the first paint reads them.
     */
    public GameCanvas(GameMIDlet midlet, Display display) {
        setFullScreenMode(true);
        this.display = display;
        loadRecords(3);
        this.midlet = midlet;
        font = Font.getFont(0, 0, Font.SIZE_SMALL);
        imgLogo1 = loadImage("logo1.png");
        imgLogo2 = loadImage("logo2.png");
        setState(STATE_LOGO);
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * Tick loop of about 10 repaints a second. It swallows any exception and runs until
     * GameMIDlet.destroyApp clears gameThread.
     */
    public void run() {
        while (gameThread != null) {
            try {
                Thread.sleep(100L);
                repaint();
                System.gc();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Called when the canvas is hidden. A running battle goes to STATE_PAUSED by direct
     * assignment, so the stage stays intact and the right soft key resumes it. No other state is
     * affected.
     */
    public void hideNotify() {
        if (currentState == STATE_BATTLE) {
            currentState = STATE_PAUSED;
        }
    }

    public void paint(Graphics g) {
        // The clear is skipped during the wipe. Its later steps draw only new pieces and leave the
        // earlier ones from previous frames in place.
        if (currentState != STATE_WIPE) {
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
        }

        switch (currentState) {

            // Draws the logo path one segment at a time, then reveals the maze image. The moving
            // dot is a 10 by 10 region of the same sheet, centred on logoCursor.
            case STATE_LOGO:
            {
                g.setColor(0xffffff);
                g.fillRect(0, 0, screenWidth, screenHeight);

                // Each axis steps 4 px toward the next vertex and snaps when within 4. For
                // example, going from (35,104) to (51,120) takes 4 frames: 39, 43, 47, then a snap
                // to 51.
                if (Math.abs(logoCursor[0] - logoPath[sceneIndex + 1][0]) > 4) {
                    if (logoCursor[0] > logoPath[sceneIndex + 1][0]) {
                        logoCursor[0] -= 4;
                    } else {
                        logoCursor[0] += 4;
                    }
                } else {
                    logoCursor[0] = logoPath[sceneIndex + 1][0];
                }

                if (Math.abs(logoCursor[1] - logoPath[sceneIndex + 1][1]) > 4) {
                    if (logoCursor[1] > logoPath[sceneIndex + 1][1]) {
                        logoCursor[1] -= 4;
                    } else {
                        logoCursor[1] += 4;
                    }
                } else {
                    logoCursor[1] = logoPath[sceneIndex + 1][1];
                }
                g.setColor(0x000000);
                // Until the cursor heads for the last vertex, completed segments are redrawn every
                // frame and a partial line runs to the cursor. On the last leg a 36 by 40 part of
                // the image stands in for the lines.
                if (sceneIndex < logoPath.length - 2) {
                    for (int i = 1; i <= sceneIndex; i++) {
                        g.drawLine(logoPath[i - 1][0], logoPath[i - 1][1], logoPath[i][0], logoPath[i][1]);
                    }
                    g.drawLine(logoPath[sceneIndex][0], logoPath[sceneIndex][1], logoCursor[0], logoCursor[1]);
                } else {
                    drawImageRegion(g, screenWidth / 2 - imgBackground.getWidth() / 2, screenHeight / 2 - imgBackground.getHeight() / 2, imgBackground, 0, 0, 36, 40);
                }
                drawImageRegion(g, logoCursor[0] - 5, logoCursor[1] - 5, imgBackground, 42, 27, 10, 10);

                // Arriving at a vertex moves on to the next one. At the final vertex the image is
                // revealed 4 px wider each frame from 42 px. Once the full width is shown, the
                // path data is released and the title screen starts.
                if (logoCursor[0] == logoPath[sceneIndex + 1][0]
                    && logoCursor[1] == logoPath[sceneIndex + 1][1])
                {
                    if (sceneIndex < logoPath.length - 2)
                    {
                        sceneIndex++;
                    } else {
                        drawImageRegion(g, screenWidth / 2 - imgBackground.getWidth() / 2, screenHeight / 2 - imgBackground.getHeight() / 2, imgBackground, 0, 0, 42 + logoOffset, 40);
                        if (logoOffset < imgBackground.getWidth() - 42)
                        {
                            logoOffset += 4;
                        } else
                        {
                            imgBackground = null;
                            logoPath = null;
                            logoCursor = null;
                            sceneIndex = 0;
                            logoOffset = 0;
                            setState(STATE_TITLE);
                        }
                    }
                }
                break;
            }
            case STATE_CREDITS:
            {
                frameMillis = System.currentTimeMillis();
                // The block of lines is centred vertically with a line height of font height plus
                // 8.
                int blockHeight = (font.getHeight() + 8) * promoLines.length;
                for (int i = 0; i < promoLines.length; i++)
                {
                    g.setColor(0xffffff);
                    g.drawString(promoLines[i], screenWidth / 2, screenHeight / 2 - blockHeight / 2 + (font.getHeight() + 8) * i, Graphics.TOP | Graphics.HCENTER);
                }
                if (frameMillis - stateStartMillis >= 1500)
                    midlet.quit();
                break;
            }

            // Any key on the title screen leads to the main menu.
            case STATE_TITLE:
                drawImage(g, imgBackground, 0, 0);
                drawImage(g, imgStar2, (screenWidth - 119) / 2, (screenHeight - 15));
                if (blinkTick < 4) {
                    g.setColor(0xffffff);
                    g.drawString(continueText, screenWidth / 2, 106, Graphics.TOP | Graphics.HCENTER);
                } else {
                    blinkTick = 0;
                }
                blinkTick++;
                handleKeyInput();
                break;

            // Craft selection screen with five 34 px columns. Blue dividers sit at x = 19 + 34*i,
            // and the highlight of the chosen column starts at 21 + 34*selectedWeapon. Row
            // positions come from the portrait height, so the portraits loaded by
            // setState(STATE_ARMORY) must exist before the first frame.
            case STATE_ARMORY:
            {
                drawImageRegion(g, 0, 32 + imgWeaponIcons[selectedWeapon].getHeight(), imgUi, 0, 23, 176, 7);
                drawImageRegion(g, 0, 56 + imgWeaponIcons[selectedWeapon].getHeight(), imgUi, 0, 23, 176, 7);
                drawImageRegion(g, 21 + selectedWeapon * 34, 39 + imgWeaponIcons[selectedWeapon].getHeight(), imgUi, 0, 40, 18, 17);
                drawImageRegion(g, 39 + selectedWeapon * 34, 39 + imgWeaponIcons[selectedWeapon].getHeight(), imgUi, 0, 40, 14, 17);

                g.setColor(0);
                g.fillRect(0, 0, screenWidth, 9);
                g.fillRect(0, screenHeight - 9, screenWidth, 9);

                // The name, speed row and damage row are placed to the right of the portrait,
                // offset by its width.
                drawImage(g, imgWeaponIcons[selectedWeapon], 17, 32);
                g.setColor(0xffffff);
                drawText(g, planeNames[selectedWeapon], 21 + imgWeaponIcons[selectedWeapon].getWidth(), 32);
                drawImageRegion(g, 17 + imgWeaponIcons[selectedWeapon].getWidth(), 51, imgUi2, 0, 61, 78, 20);
                drawImageRegion(g, 23 + imgWeaponIcons[selectedWeapon].getWidth(), 72, imgUi2, 0, 61, 78, 20);
                drawImageRegion(g, 23 + imgWeaponIcons[selectedWeapon].getWidth(), 55, imgUi2, 18, 0, 17, 8);
                drawImageRegion(g, 29 + imgWeaponIcons[selectedWeapon].getWidth(), 76, imgUi2, 36, 0, 17, 8);
                // One pip per point of speed, 9 px apart.
                for (int i = 0; i < weaponSpeeds[selectedWeapon]; i++)
                {
                    drawImageRegion(g, 43 + imgWeaponIcons[selectedWeapon].getWidth() + i * 9, 58, imgUi2, 17, 8, 9, 4);
                }
                // The damage bar width is damageValues/10*8; for example, 40 gives 32 px.
                drawImageRegion(g, 49 + imgWeaponIcons[selectedWeapon].getWidth(), 79, imgUi2, 11, 28, damageValues[selectedWeapon] / 10 * 8, 4);

                g.setColor(0xff);
                for (int i = 0; i < 5; i++)
                    g.fillRect(19 + i * 34, 39 + imgWeaponIcons[selectedWeapon].getHeight(), 2, 17);

                drawImageRegion(g, 33 + selectedWeapon * 34, 63 + imgWeaponIcons[selectedWeapon].getHeight(), imgUi2, 18, 12, 7, 4);

                // The four craft sprites come from sprites.image, so a CharacterSprite must exist.
                // setState(STATE_ARMORY) creates one when needed.
                drawImageRegion(g, 25, 39 + imgWeaponIcons[selectedWeapon].getHeight() + 2, sprites.image, 0, 32, 23, 12);
                drawImageRegion(g, 57, 39 + imgWeaponIcons[selectedWeapon].getHeight() + 4, sprites.image, 0, 23, 27, 9);
                drawImageRegion(g, 94, 39 + imgWeaponIcons[selectedWeapon].getHeight() + 3, sprites.image, 8, 0, 7, 10);
                drawImageRegion(g, 101, 39 + imgWeaponIcons[selectedWeapon].getHeight() + 3, sprites.image, 16, 0, 15, 10);
                drawImageRegion(g, 128, 39 + imgWeaponIcons[selectedWeapon].getHeight() + 3, sprites.image, 0, 59, 22, 10);
                int previewX = 70;
                int previewY = 119;
                // The preview shot moves 12 px per frame from previewX + 22. animTick returns to 0 at
                // 9 and on any key, so the shot covers at most 8 * 12 = 96 px before restarting.
                switch (selectedWeapon)
                {
                    case 0:
                    {
                        drawImageRegion(g, previewX, previewY, sprites.image, 0, 32, 23, 12);

                        if (Math.abs(animTick % 2) == 0)
                            drawImageRegion(g, previewX, previewY + 2, sprites.image, 36, 19, 7, 8);
                        else
                            drawImageRegion(g, previewX + 1, previewY + 3, sprites.image, 30, 20, 6, 6);

                        if (Math.abs(animTick % 2) == 0)
                        {
                            drawImageRegion(g, previewX + 22 + animTick * 12, previewY + 3, StageController.attack04Image, 0, 79, 24, 5);
                        }
                        else
                        {
                            drawImageRegion(g, previewX + 22 + animTick * 12, previewY + 3, StageController.attack04Image, 0, 83, 24, 5);
                        }
                        animTick++;
                    }
                    break;
                    case 1:
                    {
                        drawImageRegion(g, previewX, previewY, sprites.image, 0, 23, 27, 9);
                        if (Math.abs(animTick % 2) == 0)
                            drawImageRegion(g, previewX - 9, previewY + 1, sprites.image, 31, 27, 10, 6);
                        else
                            drawImageRegion(g, previewX - 7, previewY - 1, sprites.image, 31, 0, 12, 11);

                        drawImageRegion(g, previewX + 22 + animTick * 12, previewY + 3, StageController.attack04Image, 0, 58, 32, 3);
                        animTick++;
                    }
                    break;
                    case 2:
                    {
                        drawImageRegion(g, previewX + 7, previewY, sprites.image, 16, 0, 15, 10);
                        if (Math.abs(animTick % 2) == 0)
                        {
                            drawImageRegion(g, previewX, previewY, sprites.image, 8, 0, 7, 10);
                            drawImageRegion(g, previewX - 6, previewY + 1, sprites.image, 36, 19, 7, 8);
                        }
                        else
                        {
                            drawImageRegion(g, previewX, previewY, sprites.image, 0, 0, 7, 10);
                            drawImageRegion(g, previewX - 5, previewY - 1, sprites.image, 30, 20, 6, 6);
                            drawImageRegion(g, previewX - 5, previewY + 5, sprites.image, 30, 20, 6, 6);
                        }

                        if (Math.abs(animTick % 4) == 0)
                        {
                            drawImageRegion(g, previewX + 22 + animTick * 12, previewY, StageController.attack04Image, 29, 49, 12, 9);
                        }
                        else if (Math.abs(animTick % 4) == 1)
                        {
                            drawImageRegion(g, previewX + 22 + animTick * 12, previewY, StageController.attack04Image, 45, 37, 10, 10);
                        }
                        else if (Math.abs(animTick % 4) == 2)
                        {
                            drawImageRegion(g, previewX + 22 + animTick * 12, previewY, StageController.attack04Image, 46, 47, 9, 12);
                        }
                        else if (Math.abs(animTick % 4) == 3)
                        {
                            drawImageMirroredX(g, previewX + 22 + animTick * 12, previewY, StageController.attack04Image, 45, 37, 10, 10);
                        }

                        animTick++;
                    }
                    break;
                    case 3:
                    {
                        drawImageRegion(g, previewX, previewY, sprites.image, 0, 59, 22, 10);

                        if (Math.abs(animTick % 2) == 1)
                            drawImageRegion(g, previewX - 11, previewY + 3, sprites.image, 24, 63, 15, 6);
                        else
                            drawImageRegion(g, previewX - 11, previewY + 3, sprites.image, 24, 56, 15, 6);

                        drawImageRegion(g, previewX + 22 + animTick * 12, previewY + 1, StageController.attack04Image, 55, 50, 13, 9);
                        animTick++;
                    }
                    break;
                }
                // Written on every frame so that the chosen craft's own letter, selectedWeapon
                // plus one, is already in slot 0 when the battle starts. Letters run from 1 to 4
                // and 0 means empty.
                StageController.collectedLetters[0] = selectedWeapon + 1;
                drawImageRegion(g, 68 + imgWeaponIcons[selectedWeapon].getWidth(), 96, imgUi, 18 + selectedWeapon * 15, 40, 15, 12);

                // Overlay flashes keyed to animTick modulo 4: phases 1 and 3 add a strip, phases 1
                // and 2 add a small glint, and phase 0 shows the icon alone.
                if (Math.abs(animTick % 4) == 1)
                {
                    drawImageRegion(g, 68 + imgWeaponIcons[selectedWeapon].getWidth() + 15, 96, imgUi, 173, 40, 3, 12);
                    drawImageRegion(g, 68 + imgWeaponIcons[selectedWeapon].getWidth() + 5, 99, imgUi, 163, 43, 6, 6);
                }
                else if (Math.abs(animTick % 4) == 2)
                {
                    drawImageRegion(g, 68 + imgWeaponIcons[selectedWeapon].getWidth() + 5, 99, imgUi, 156, 43, 6, 6);
                }
                else if (Math.abs(animTick % 4) == 3)
                {
                    drawImageRegion(g, 68 + imgWeaponIcons[selectedWeapon].getWidth() + 15, 96, imgUi, 173, 40, 3, 12);
                }
                for (int i = 0; i < 3; i++)
                {
                    drawImageRegion(g, 0, 29 + i * 61, imgUi2, 0, 0, 17, 28);
                    drawImageRegion(g, 0, 57 + i * 61, imgUi2, 0, 28, 11, 33);
                    drawImageMirroredX(g, screenWidth - 17, 29 + i * 61, imgUi2, 0, 0, 17, 28);
                    drawImageMirroredX(g, screenWidth - 11, 57 + i * 61, imgUi2, 0, 28, 11, 33);
                }
                for (int i = 0; i < 22; i++)
                {
                    drawImageRegion(g, i * 8, 9, imgUi2, 66, 36, 8, 20);
                    drawImageRegion(g, i * 8, screenHeight - 20, imgUi2, 54, 8, 8, 20);
                }
                drawOutlinedText(g, "\u6218\u6597\u673a\u5e08\uff1a", 12, 9, 0xff0000, 0xffffff, 0);
                drawOutlinedText(g, pilotNames[selectedWeapon], screenWidth - 12, 186, 0xff0000, 0xffffff, Graphics.RIGHT | Graphics.TOP);
                // Restarts the preview cycle after frame 8, so the preview shot travels at most 96
                // px.
                if (animTick == 9)
                {
                    animTick = 0;
                }
                handleKeyInput();
                break;
            }

            // The star images are reloaded here when absent, because starting a game nulls them
            // and a later return to the menu goes through setState, which reloads only the
            // background.
            case STATE_MAIN_MENU:
                drawImage(g, imgBackground, 0, 0);
                if (imgStar1 == null) {
                    imgStar1 = loadImage("Game-Star-1.png");
                }
                if (imgStar2 == null) {
                    imgStar2 = loadImage("Game-Star-2.png");
                }
                drawImage(g, imgStar2, (screenWidth - 119) / 2, (screenHeight - 15));
                // The list is centred on the screen. Its top is screenHeight/2 minus half of n
                // rows of font height plus 8, and the star cursor sits 3 px above row menuCursor.
                // For example, with a 12 px font and 8 items the top is 110 - 80 = 30.
                drawImage(g, imgStar1, screenWidth / 2 - 35, screenHeight / 2 - (font.getHeight() + 8) * mainMenuItems.length / 2 + menuCursor * (font.getHeight() + 8) - 3);
                g.setColor(0x00ffffff);

                for (byte i = 0; i < mainMenuItems.length; i++) {
                    drawOutlinedText(g, mainMenuItems[i], screenWidth / 2, screenHeight / 2 - (font.getHeight() + 8) * mainMenuItems.length / 2 + i * (font.getHeight() + 8),
                            0x00ffffff, 0x000000ff, Graphics.HCENTER | Graphics.TOP);
                }
                g.setColor(8454144);
                // Three nested rounded frames, 74, 72 and 70 px wide and 1 px apart, each in its
                // own colour. The same pattern frames the other menus.
                g.drawRoundRect(screenWidth / 2 - 37, screenHeight / 2 - (font.getHeight() + 8) * mainMenuItems.length / 2 - 10, 74, (font.getHeight() + 8) * mainMenuItems.length + 12, 20, 20);
                g.setColor(0x00d0d0d0);
                g.drawRoundRect(screenWidth / 2 - 36, screenHeight / 2 - (font.getHeight() + 8) * mainMenuItems.length / 2 - 9, 72, (font.getHeight() + 8) * mainMenuItems.length + 10, 20, 20);
                g.setColor(0x00ff0000);
                g.drawRoundRect(screenWidth / 2 - 35, screenHeight / 2 - (font.getHeight() + 8) * mainMenuItems.length / 2 - 8, 70, (font.getHeight() + 8) * mainMenuItems.length + 8, 20, 20);
                handleKeyInput();
                break;

            case STATE_BATTLE:
                // Input runs before the stage update, so a move made this frame reaches
                // stage.update in the same frame.
                handleKeyInput();

                // Usually returns at once because the track is already current. It restarts music
                // after sound is switched back on, or when another screen changed the track.
                playMusic(musicTrack);
                stageView.paint(g);
                stage.update(shipX, shipY, selectedWeapon, shipDir, sprites);
                stage.render(g);
                drawScreen(g, 0);

                // CharacterSprite.state 8 starts the wipe to the game-over screen.
                // drawStateTransition must be called on every frame until it switches state, and
                // the stage keeps updating underneath it.
                if (CharacterSprite.state == 8)
                {
                    drawStateTransition(g, STATE_GAME_OVER);
                }
                else
                {
                    // A stage end waits 40 frames before the wipe. briefingTicks then stays at 40,
                    // so the transition runs on every later frame until it resets the counter.
                    if (stageEnding)
                    {
                        if (briefingTicks == 40)
                        {
                            drawStateTransition(g, STATE_STAGE_CLEAR);
                        }
                        else
                        {
                            briefingTicks++;
                        }
                    }
                }
                // Counts every battle frame, including the frames of the closing transition, so
                // the results time includes them.
                stageTicks++;
                break;
            case STATE_PAUSE_MENU:
                // The menu cursor was freed on leaving the main menu for the battle.
                if (imgStar1 == null) {
                    imgStar1 = loadImage("Game-Star-1.png");
                }
                // The stage is rendered but not updated, so the battle stays frozen behind the
                // menu.
                stageView.paint(g);
                stage.render(g);
                drawScreen(g, 0);

                drawScreen(g, 1);
                handleKeyInput();

                break;

            case STATE_HELP_MENU:
                drawScreen(g, 7);

                handleKeyInput();
                break;

            // Reachable only from the main menu, whose entry has already loaded imgBackground and
            // imgStar1.
            case STATE_SOUND_MENU:
                drawImage(g, imgBackground, 0, 0);
                drawImage(g, imgStar1, screenWidth / 2 - 35, screenHeight / 2 - (font.getHeight() + 8) * soundMenuItems.length / 2 + soundCursor * (font.getHeight() + 8) - 3);

                for (byte i = 0; i < soundMenuItems.length; i++) {
                    drawOutlinedText(g, soundMenuItems[i], screenWidth / 2, screenHeight / 2 - (font.getHeight() + 8) * soundMenuItems.length / 2 + i * (font.getHeight() + 8),
                            0x00ffffff, 0x000000ff, Graphics.HCENTER | Graphics.TOP);
                }
                g.setColor(8454144);

                g.drawRoundRect(screenWidth / 2 - 37, screenHeight / 2 - (font.getHeight() + 8) * soundMenuItems.length / 2 - 10, 74, (font.getHeight() + 8) * soundMenuItems.length + 12, 20, 20);

                g.setColor(0x00d0d0d0);

                g.drawRoundRect(screenWidth / 2 - 36, screenHeight / 2 - (font.getHeight() + 8) * soundMenuItems.length / 2 - 9, 72, (font.getHeight() + 8) * soundMenuItems.length + 10, 20, 20);

                g.setColor(0x00ff0000);

                g.drawRoundRect(screenWidth / 2 - 35, screenHeight / 2 - (font.getHeight() + 8) * soundMenuItems.length / 2 - 8, 70, (font.getHeight() + 8) * soundMenuItems.length + 8, 20, 20);
                handleKeyInput();

                break;
            case STATE_HELP_TEXT:
                drawScreen(g, 10);

                handleKeyInput();
                break;
            case STATE_SCOREBOARD:
                drawScreen(g, 9);

                handleKeyInput();
                break;
            // Frozen battle with a paused label. Only the right soft key resumes.
            case STATE_PAUSED:
                stageView.paint(g);
                stage.render(g);
                drawScreen(g, 0);
                drawOutlinedText(g, pausedText, screenWidth / 2, screenHeight / 2, 0x00ffffff, 0x00ff0000, Graphics.HCENTER | Graphics.TOP);
                handleKeyInput();

                break;

            case STATE_GAME_OVER:
                drawScreen(g, 6);

                handleKeyInput();

                break;

            case STATE_STAGE_CLEAR:
                drawScreen(g, 4);

                handleKeyInput();
                break;

            case STATE_ENDING:
            {
                drawScreen(g, 11);

                handleKeyInput();

                break;
            }

            case STATE_BLANK:
                handleKeyInput();

                break;

            // Fade cycle: 15 frames up to 255, a 20-frame hold, then 15 frames down, about 50
            // frames per page in all. At 0 the direction flips back to up and holdTicks restarts.
            case STATE_STORY:
                if (fadeValue == 0) {
                    fadeUp = true;
                } else if (fadeValue == 255) {
                    fadeUp = false;
                }
                if (fadeUp) {
                    holdTicks = 0;
                    fadeValue += 17;
                } else {
                    if (holdTicks == 20) {
                        fadeValue -= 17;
                    } else {
                        holdTicks++;
                    }
                }

                g.setColor(fadeValue, fadeValue, fadeValue);

                // Lines start at x 28 with a line height of font height plus 2, centred vertically
                // as a block.
                for (int i = 0; i < storyLines[sceneIndex].length; i++) {
                    g.drawString(storyLines[sceneIndex][i], 28, screenHeight / 2 - (font.getHeight() + 2) * storyLines[sceneIndex].length / 2 + i * (font.getHeight() + 2), Graphics.TOP | Graphics.LEFT);
                }

                // When the fade reaches black the next page starts. After the last page the fade
                // state is reset and the armory opens. Any key jumps straight there.
                if (fadeValue == 0) {
                    if (sceneIndex < storyLines.length - 1) {
                        sceneIndex++;
                    } else {
                        sceneIndex = 0;
                        fadeUp = true;
                        fadeValue = 0;
                        setState(STATE_ARMORY);
                    }
                }

                handleKeyInput();

                break;

            // Logo wipe with 40 steps, one per frame. Steps 0 to 5 grow a black band with an
            // orange stripe from the left edge. Step 6 draws the slanted join at the centre. Steps
            // 7 to 12 grow the right half. Steps 13 to 18 draw rings. Steps 19 to 38 show both
            // logos, and then the title screen starts.
            case STATE_WIPE:
                if (sceneIndex == 0) {
                    g.setColor(0xffffff);
                    g.fillRect(0, 0, getWidth(), getHeight());
                }

                // Each step widens the band by (176/2 - 10)/6 = 13 px, and the black part runs 7
                // px past the stripe. The white fill happens only at step 0.
                if (sceneIndex < 6) {
                    g.setColor(0x00000000);
                    g.fillRect(0, screenHeight / 2 - 6, (screenWidth / 2 - 10) / 6 * (sceneIndex + 1) + 7, screenHeight / 2 + 6);
                    g.setColor(16753152);
                    g.fillRect(0, screenHeight / 2 - 10, (screenWidth / 2 - 10) / 6 * (sceneIndex + 1), 4);
                    sceneIndex++;
                } else if (sceneIndex < 7) {
                    g.setColor(0x00000000);
                    for (int i = 0; i < 20; i++) {
                        g.fillRect(screenWidth / 2 - 10 + i, screenHeight / 2 - 6 + i / 2, 1, screenHeight / 2 + 6 - i / 2);
                    }
                    g.setColor(16753152);
                    g.fillRect(0, screenHeight / 2 - 10, screenWidth / 2 - 10, 4);

                    for (int i = 0; i < 4; i++) {
                        g.drawLine(screenWidth / 2 - 10, screenHeight / 2 - 10 + i, screenWidth / 2 + 10, screenHeight / 2 + 4 + i);
                    }
                    sceneIndex++;

                } else if (sceneIndex < 13) {
                    g.setColor(0x00000000);
                    g.fillRect(screenWidth / 2 + 10, screenHeight / 2 + 8, (screenWidth / 2 - 10) / 6 * (sceneIndex - 7 + 1) + 7, screenHeight / 2 - 8);
                    g.setColor(16753152);
                    g.fillRect(screenWidth / 2 + 10, screenHeight / 2 + 4, (screenWidth / 2 - 10) / 6 * (sceneIndex - 7 + 1), 4);
                    sceneIndex++;
                } else if (sceneIndex < 19) {
                    if ((sceneIndex - 13) % 2 == 0) {
                        g.setColor(0x00ffffff);
                    } else {
                        g.setColor(15605796);
                    }
                    g.fillArc(screenWidth / 2 - (sceneIndex - 12) * 5, screenHeight / 2 - (sceneIndex - 12) * 5, (sceneIndex - 12) * 10, (sceneIndex - 12) * 10, 0, 360);
                    sceneIndex++;
                } else if (sceneIndex < 39) {
                    g.drawImage(imgLogo1, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                    g.drawImage(imgLogo2, screenWidth / 2, screenHeight - imgLogo2.getHeight() - 10, Graphics.HCENTER | Graphics.TOP);
                    sceneIndex++;
                } else {
                    // Both logos are released and the step counter is reset before the title
                    // screen starts.
                    imgLogo1 = null;
                    imgLogo2 = null;
                    sceneIndex = 0;

                    setState(STATE_TITLE);

                }
                break;

            // Weapon-slot editing over the frozen battle. handleKeyInput changes collectedLetters
            // here, and drawScreen case 2 recomputes the attack codes from them.
            case STATE_RECORDS:
                stageView.paint(g);
                stage.render(g);
                drawScreen(g, 0);
                drawScreen(g, 2);
                handleKeyInput();
                break;

            case STATE_BRIEFING:
                stageView.paint(g);
                // The stage keeps updating under the briefing but is not rendered. Briefing case 3
                // covers the map until its closing slide.
                stage.update(shipX, shipY, selectedWeapon, shipDir, sprites);
                drawScreen(g, 0);
                drawScreen(g, 3);
                handleKeyInput();
                break;

            case STATE_STAGE_INTRO:
                drawScreen(g, 5);

                handleKeyInput();

                break;

            case STATE_SCORE:
                drawScreen(g, 8);

                handleKeyInput();

                break;

            // Same layout as the main menu, but using levelMenuItems and levelCursor.
            case STATE_LEVEL_SELECT:
                drawImage(g, imgBackground, 0, 0);
                drawImage(g, imgStar1, screenWidth / 2 - 35, screenHeight / 2 - (font.getHeight() + 8) * levelMenuItems.length / 2 + levelCursor * (font.getHeight() + 8) - 3);

                for (byte i = 0; i < levelMenuItems.length; i++) {
                    drawOutlinedText(g, levelMenuItems[i], screenWidth / 2, screenHeight / 2 - (font.getHeight() + 8) * levelMenuItems.length / 2 + i * (font.getHeight() + 8),
                            0x00ffffff, 0x000000ff, Graphics.HCENTER | Graphics.TOP);
                }
                g.setColor(8454144);

                g.drawRoundRect(screenWidth / 2 - 37, screenHeight / 2 - (font.getHeight() + 8) * levelMenuItems.length / 2 - 10, 74, (font.getHeight() + 8) * levelMenuItems.length + 12, 20, 20);

                g.setColor(0x00d0d0d0);

                g.drawRoundRect(screenWidth / 2 - 36, screenHeight / 2 - (font.getHeight() + 8) * levelMenuItems.length / 2 - 9, 72, (font.getHeight() + 8) * levelMenuItems.length + 10, 20, 20);

                g.setColor(0x00ff0000);

                g.drawRoundRect(screenWidth / 2 - 35, screenHeight / 2 - (font.getHeight() + 8) * levelMenuItems.length / 2 - 8, 70, (font.getHeight() + 8) * levelMenuItems.length + 8, 20, 20);
                handleKeyInput();

                break;
            case STATE_SPLASH_A:
                frameMillis = System.currentTimeMillis();
                g.drawImage(imgLogo1, 88, 102, Graphics.HCENTER | Graphics.VCENTER);
                frameMillis = System.currentTimeMillis();
                // Each splash shows for 1500 ms after setState stamped stateStartMillis, then
                // releases its logo and moves on: the first splash to the second, the second to
                // the wipe.
                if (frameMillis - stateStartMillis > 1500)
                {
                    imgLogo1 = null;
                    setState(STATE_SPLASH_B);
                }
                break;
            case STATE_SPLASH_B:
                frameMillis = System.currentTimeMillis();
                g.drawImage(imgLogo2, 88, 102, Graphics.HCENTER | Graphics.VCENTER);
                frameMillis = System.currentTimeMillis();
                if (frameMillis - stateStartMillis > 1500)
                {
                    imgLogo2 = null;
                    setState(STATE_WIPE);
                }
                break;
        }
    }

    /**
     * Only latches the code; the reaction happens on the next paint.
     */
    public void keyPressed(int keyCode) {
        pressedKey = keyCode;
    }

    /**
     * Releasing a key clears the latch on every screen except game over. There a single soft-key
     * press must stay latched across the frames it takes to close the bars. In battle, releasing
     * also turns the ship back to its neutral direction 0.
     */
    public void keyReleased(int keyCode) {
        if (currentState != STATE_GAME_OVER) {
            pressedKey = 0;
        }
        if (currentState == STATE_BATTLE) {
            shipDir = 0;
        }
    }

    /**
     * Repeats are latched only in battle, so menus move once per press.
     */
    public void keyRepeated(int keyCode) {
        if (currentState == STATE_BATTLE) {
            pressedKey = keyCode;
        }
    }

    //interface <- CommandListener
    //命令执行
    public void commandAction(Command command, Displayable displayable) {
        // Back or No swaps between the offer (0) and the leave question (-1). Both take effect
        // only from those two states, so presses during sending or on a result screen are ignored.
        if ((command == backCommand || command == noCommand) && (commandState == 0 || commandState == -1)) {
            if (commandState == 0) {
                commandState = -1;
                updateCommands();
            } else if (commandState == -1) {
                commandState = 0;
                updateCommands();
            }
        } else if ((command == sendCommand || command == yesCommand) && (commandState == 0 || commandState == -1)) {
            // Send moves to state 1. updateCommands then runs sendSms inside this same call, and
            // the form keeps its waiting text until the send returns. Yes on the leave question
            // drops the battle objects and brings the canvas back at the main menu.
            if (commandState == 0) {
                commandState = 1;
                updateCommands();
            } else if (commandState == -1) {
                pendingWeapon = -1;
                stageView = null;
                stage = null;
                sprites = null;
                skipRequested = false;
                setState(STATE_MAIN_MENU);
                display.setCurrent(this);
            }
        } else if (command == okCommand && commandState == 2) {
            // OK after a successful send goes straight to the briefing with the newly bought
            // craft. OK after a failure goes back to the offer.
            skipRequested = false;
            setState(STATE_BRIEFING);
            display.setCurrent(this);
        } else if (command == okCommand && commandState == -2) {
            commandState = 0;
            updateCommands();
        }
    }

    public static Image loadImage(String fileName) {
        try {
            // Images are read from the /images/ folder. Any failure returns null instead of
            // throwing.
            return Image.createImage("/images/" + fileName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Draws only the width by height region whose top-left corner is at (x1, y1) in the image. It
     * clips to the destination and shifts the whole image so that corner lands at (x, y); for
     * example, destination (10,20) with source (42,27) draws the image at (-32,-7). The clip is
     * then reset to the whole screen, so a clip set by the caller is lost.
     */
    public static void drawImageRegion(Graphics g, int x, int y, Image image, int x1, int y1, int width, int height) {
        g.setClip(x, y, width, height);
        g.drawImage(image, x - x1, y - y1, Graphics.LEFT | Graphics.TOP);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    // Draws the region mirrored horizontally, one pixel column at a time.
    public static void drawImageMirroredX(Graphics g, int x, int y, Image image, int x1, int y1, int width, int height) {
        try {
            // Destination column i shows source column x1 + width - 1 - i, for i from 0 to width -
            // 2, each drawn through a 1 px clip. For example, with width 17, column 0 shows source
            // column x1 + 16. The clip ends reset to the whole screen.
            int drawWidth = width - 1;
            int drawHeight = height;
            for (int i = 0; i < drawWidth; i++) {
                g.setClip(x + i, y, 1, drawHeight);
                g.drawImage(image, -drawWidth + i * 2 + x - x1, y - y1, Graphics.LEFT | Graphics.TOP);
                g.setClip(x, y, drawWidth, drawHeight);
            }
            g.setClip(0, 0, screenWidth, screenHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Draws the region mirrored vertically, one pixel row at a time.
    public static void drawImageMirroredY(Graphics g, int x, int y, Image image, int x1, int y1, int width, int height) {
        try {
            // Vertical counterpart of the horizontal mirror: destination row i shows source row y1
            // + height - 1 - i, for i from 0 to height - 2.
            int drawWidth = width;
            int drawHeight = height - 1;
            for (int i = 0; i < drawHeight; i++) {
                g.setClip(x, y + i, drawWidth, 1);
                g.drawImage(image, x - x1, -drawHeight + i * 2 + y - y1, Graphics.LEFT | Graphics.TOP);
                g.setClip(x, y, drawWidth, drawHeight);
            }
            g.setClip(0, 0, screenWidth, screenHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void drawImage(Graphics g, Image img, int x, int y) {
        g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
    }

    static void drawText(Graphics g, String text, int x, int y) {
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public void drawOutlinedText(Graphics g, String text, int x, int y, int outlineColor, int textColor, int anchor) {
        // outlineColor is the 1 px outline drawn at four offsets; textColor is the text on top. MIDP
        // treats an anchor of 0 as TOP | LEFT.
        g.setColor(outlineColor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.setColor(textColor);
        g.drawString(text, x, y, anchor);
    }

    /**
     * Runs the entry actions of the target state and only then stores it. Code that assigns
     * currentState directly skips these actions and relies on objects that already exist. When
     * called from handleKeyInput inside paint, the new screen is first drawn on the next frame.
     */
    public void setState(byte state) {
        switch (state) {
            case STATE_LOGO:
            {
                if (imgBackground == null) {
                    imgBackground = loadImage("Logo-maze.png");
                }

                // vertice:顶点
                logoPath = new int[][]{
                    {35, 104}, {51, 120}, {55, 120}, {70, 105}, {70, 97}, {54, 81}, {51, 81}, {35, 97},
                    {35, 99}, {52, 116}, {54, 116}, {66, 104}, {66, 100}, {54, 88}, {52, 88}, {42, 98},
                    {42, 100}, {52, 110}, {54, 110}, {64, 100}, {screenWidth / 2 - 4, screenHeight / 2 + 12}
                };

                // The cursor starts on the first vertex and sceneIndex names the segment being
                // drawn. The last vertex is placed relative to the screen centre, at (84,122) on a
                // 176 by 220 screen.
                sceneIndex = 0;
                logoCursor = new int[]{logoPath[0][0], logoPath[0][1]};
                break;
            }

            // Track 1 is the looping menu track. The title image set is loaded only when
            // imgBackground is null, which holds on the first entry and after the logo screen has
            // released its sheet.
            case STATE_TITLE:
                musicTrack = 1;
                playMusic(musicTrack);
                stateStartMillis = System.currentTimeMillis();
                if (imgBackground == null) {
                    imgBackground = loadImage("Game-Star.png");
                    imgStar1 = loadImage("Game-Star-1.png");
                    imgStar2 = loadImage("Game-Star-2.png");
                }
                menuCursor = 0;
                break;

            case STATE_ARMORY:
                imgBackground = null;
                // The shot sheet used by the preview is loaded on every entry. The portraits are
                // loaded only when absent, because the briefing nulls them.
                StageController.attack04Image = loadImage("atk04.png");
                if (sprites == null)
                    sprites = new CharacterSprite();

                if (imgWeaponIcons[0] == null) {
                    imgWeaponIcons[0] = loadImage("PLAY1.png");
                }
                if (imgWeaponIcons[1] == null) {
                    imgWeaponIcons[1] = loadImage("PLAY2.png");
                }
                if (imgWeaponIcons[2] == null) {
                    imgWeaponIcons[2] = loadImage("PLAY3.png");
                }
                if (imgWeaponIcons[3] == null) {
                    imgWeaponIcons[3] = loadImage("PLAY4.png");
                }
                break;

            case STATE_MAIN_MENU:
                musicTrack = 1;
                playMusic(musicTrack);
                // Loads the saved game and the rankings, then writes unlocked weapons back so that
                // rewards earned since the last save are kept. The unlocked episode is read only
                // while it is still 0.
                loadRecords(0);
                loadRecords(1);
                saveRecords(3);
                if (unlockedEpisode == 0) {
                    loadRecords(2);
                }
                // The 7-entry list leaves out the continue option, so every later index is one
                // lower than in the 8-entry list.
                if (hasSave == 0) {
                    mainMenuItems = new String[]{
                        "\u5f00\u59cb\u6e38\u620f",
                        "\u6b66\u88c5\u5217\u8868",
                        "\u673a\u5e08\u6218\u7ee9",
                        "\u6e38\u620f\u8bbe\u7f6e",
                        "\u6e38\u620f\u5e2e\u52a9",
                        "\u5236\u4f5c\u6210\u5458",
                        "\u79bb\u5f00\u6218\u573a"
                    };
                } else {
                    mainMenuItems = new String[]{
                        "\u5f00\u59cb\u6e38\u620f",
                        "\u7ee7\u7eed\u6e38\u620f",
                        "\u6b66\u88c5\u5217\u8868",
                        "\u673a\u5e08\u6218\u7ee9",
                        "\u6e38\u620f\u8bbe\u7f6e",
                        "\u6e38\u620f\u5e2e\u52a9",
                        "\u5236\u4f5c\u6210\u5458",
                        "\u79bb\u5f00\u6218\u573a"
                    };
                }
                // For other values levelMenuItems keeps whatever it held before; for 0 the level
                // menu is never opened.
                if (unlockedEpisode == 1) {
                    levelMenuItems = new String[]{"\u521d\u7ea7", "\u4e2d\u7ea7"};
                } else if (unlockedEpisode == 2) {
                    levelMenuItems = new String[]{"\u521d\u7ea7", "\u4e2d\u7ea7", "\u9ad8\u7ea7"};
                }
                if (imgBackground == null) {
                    imgBackground = loadImage("Game-Star.png");
                }
                if (imgUi2 == null) {
                    imgUi2 = loadImage("ui2.png");
                }
                if (imgUi == null) {
                    imgUi = loadImage("ui.png");
                }
                // Resets the shared battle statics to the values a new game starts from, and drops
                // the stage objects so the next battle builds new ones.
                CharacterSprite.cycles = 9;
                CharacterSprite.energy = 0;
                CharacterSprite.isActive = false;
                StageController.chargeFlag = false;
                StageController.collectedLetters = new int[]{0, 0, 0, 0};
                score = 0;
                sprites = null;
                stage = null;
                menuCursor = 0;
                stageIndex = 0;
                break;

            // The clear time is measured from here. A retry after game over also passes through
            // here, so it restarts the clock.
            case STATE_BATTLE:
                stageTicks = 0;
                break;

            case STATE_SCOREBOARD:
                if (sprites == null) {
                    sprites = new CharacterSprite();
                }
                break;

            case STATE_GAME_OVER:
            {
                // Game-over music is track 4, which does not loop.
                musicTrack = 4;
                playMusic(musicTrack);
                skipRequested = false;
                // A stage that ended just before the ship blew up must not end the retry too.
                stageEnding = false;
                // Each pilot occupies one row and sortRanking moves whole rows, so the search
                // finds at most one row to update. The store is written only when a best score was
                // beaten.
                boolean rankingChanged = false;
                for (int i = 0; i < rankings.length; i++)
                {
                    if (rankings[i][0] == selectedWeapon && score > rankings[i][1])
                    {
                        rankingChanged = true;
                        rankings[i][1] = score;
                        sortRanking(i);
                        break;
                    }
                }
                if (rankingChanged == true)
                {
                    saveRecords(1);
                }

                // Resets the text-screen counters for drawScreen case 6 and loads its image.
                sceneTick = 0;
                sceneStep = 0;
                scrollOffset = 0;
                scrollX = 0;
                typedChars = 0;
                waitTicks = 0;
                imgGameOver = loadImage("Game-over.png");
                break;
            }

            case STATE_STAGE_CLEAR:
            {
                // Dropping stage makes the next briefing build a new StageController for the next
                // stage. stageEnding goes back to false so the new battle does not end at once.
                skipRequested = false;
                stage = null;
                stageEnding = false;
                sceneTick = 0;
                sceneStep = 0;
                scrollOffset = 0;
                scrollX = 0;
                typedChars = 0;
                waitTicks = 0;
                // Reloads the portrait that the briefing released, since the clear screen draws
                // it.
                imgWeaponIcons[selectedWeapon] = loadImage("PLAY" + (selectedWeapon + 1) + ".png");
                break;
            }

            // The ending uses track 5 and needs both speakers' portraits.
            case STATE_ENDING:
                musicTrack = 5;
                playMusic(musicTrack);
                skipRequested = false;
                sceneTick = 0;
                sceneStep = 0;
                scrollOffset = 0;
                scrollX = 0;
                typedChars = 0;
                waitTicks = 0;
                imgWeaponIcons[selectedWeapon] = loadImage("PLAY" + (selectedWeapon + 1) + ".png");
                imgWeaponIcons[4] = loadImage("PLAY5.png");
                break;

            case STATE_BRIEFING:
                // Music by stage: stages 0, 4 and 6 use track 0, stages 2 and 3 track 2, stages 1
                // and 5 track 3, stage 7 track 1, and stages 8 and 9 track 5. Any other index
                // keeps the current track.
                if (stageIndex == 0 || stageIndex == 4 || stageIndex == 6) {
                    musicTrack = 0;
                } else if (stageIndex == 2 || stageIndex == 3) {
                    musicTrack = 2;
                } else if (stageIndex == 1 || stageIndex == 5) {
                    musicTrack = 3;
                } else if (stageIndex == 7) {
                    musicTrack = 1;
                } else if (stageIndex == 8 || stageIndex == 9) {
                    musicTrack = 5;
                }
                playMusic(musicTrack);

                // Releases the portraits to make room for the battle.
                imgWeaponIcons[0] = null;
                imgWeaponIcons[1] = null;
                imgWeaponIcons[2] = null;
                imgWeaponIcons[3] = null;
                imgWeaponIcons[4] = null;

                // The map is rebuilt for the current stage on every briefing. An existing
                // StageController is kept, so resuming a continued game reuses stage state built
                // earlier.
                stageView = new MapBackground(stageIndex);
                if (stage == null)
                    stage = new StageController();

                if (stage == null) {
                    stage = new StageController();
                }
                sceneTick = 0;
                sceneStep = 0;
                scrollOffset = 0;
                scrollX = 0;
                typedChars = 0;
                waitTicks = 0;
                skipRequested = false;
                break;

            case STATE_STAGE_INTRO:
                sceneTick = 0;
                sceneStep = 0;
                scrollOffset = 0;
                scrollX = 0;
                typedChars = 0;
                waitTicks = 0;

                // Grades the clear time. Under the limit gives 0 (A), and each further 1000 frames
                // gives one grade lower, down to 4 (E). Example: limit 6000, cleared at 7500
                // frames, 1500 over, grade 2 (C).
                if ((stageTicks - stageTimeLimits[stageIndex]) < 0) {
                    difficultyLevel = 0;
                } else if ((stageTicks - stageTimeLimits[stageIndex]) < 1000) {
                    difficultyLevel = 1;
                } else if ((stageTicks - stageTimeLimits[stageIndex]) < 2000) {
                    difficultyLevel = 2;
                } else if ((stageTicks - stageTimeLimits[stageIndex]) < 3000) {
                    difficultyLevel = 3;
                } else {
                    difficultyLevel = 4;
                }
                // The pick is an index from 0 to length - 1: Math.abs of nextInt modulo length.
                // Grades 3 and 4 keep the old value, but the results screen does not use it for
                // those grades.
                if (difficultyLevel < 3) {
                    enemyPick = (Math.abs(new Random().nextInt() % stageWeaponSets[difficultyLevel].length));
                }
                // The item and badge sheets are loaded once and then kept.
                if (StageController.itemImage == null)
                    StageController.itemImage = loadImage("itme.png");
                if (StageController.newBadgeImage == null)
                    StageController.newBadgeImage = loadImage("NEW01.png");
                break;

            case STATE_SCORE:
                sceneTick = 0;
                sceneStep = 0;
                scrollOffset = 0;
                scrollX = 0;
                typedChars = 0;
                waitTicks = 0;
                break;

            case STATE_SPLASH_A:
                stateStartMillis = System.currentTimeMillis();
                break;

            case STATE_SPLASH_B:
                stateStartMillis = System.currentTimeMillis();
                break;

            case STATE_IDLE:
                commandState = 0;
                break;
        }
        // Stored last, after the entry actions have run.
        currentState = state;
    }

    public void handleKeyInput() {
        // Nothing latched, so nothing to do.
        if (pressedKey == 0) {
            return;
        }
        switch (currentState) {
            // Any key leaves the title screen.
            case STATE_TITLE:
                setState(STATE_MAIN_MENU);
                pressedKey = 0;
                break;

            //选择机体
            case STATE_ARMORY:
                // Left and right wrap through the four craft. Any key also restarts the preview,
                // through animTick at the end of this branch.
                if (pressedKey == KEY_LEFT || pressedKey == KEY_NUM4) {
                    selectedWeapon = (selectedWeapon > 0) ? --selectedWeapon : (byte) (pilotNames.length - 1);
                }
                else if (pressedKey == KEY_RIGHT || pressedKey == KEY_NUM6) {
                    selectedWeapon = (selectedWeapon < pilotNames.length - 1) ? ++selectedWeapon : (byte) 0;
                }
                else if (pressedKey == KEY_SOFT_LEFT || pressedKey == KEY_NUM5 || pressedKey == KEY_FIRE) {
                    // Purchases are re-read from storage before the check, so a craft bought in an
                    // earlier session counts. An unbought craft opens the SMS form at the offer
                    // state.
                    loadRecords(4);
                    // pilots that have not been bought yet go through the SMS form
                    if (weaponUnlocked[selectedWeapon] != 8)
                    {
                        pendingWeapon = selectedWeapon;
                        commandState = 0;
                        updateCommands();
                        display.setCurrent(form);
                    }
                    else
                    {
                        setState(STATE_BRIEFING);
                    }
                }
                animTick = 0;
                pressedKey = 0;
                break;

            //主菜单
            case STATE_MAIN_MENU:
                if (pressedKey == KEY_DOWN || pressedKey == KEY_NUM8) {
                    menuCursor = (menuCursor < mainMenuItems.length - 1) ? ++menuCursor : 0;
                    pressedKey = 0;
                } else if (pressedKey == KEY_UP || pressedKey == KEY_NUM2) {
                    menuCursor = (menuCursor > 0) ? --menuCursor : mainMenuItems.length - 1;
                    pressedKey = 0;
                } else if (pressedKey == KEY_SOFT_LEFT || pressedKey == KEY_FIRE) {
                    // Cursor meanings by hasSave, first without and then with a saved game: 0
                    // start in both; 1 weapon list or continue; 2 rankings or weapon list; 3 sound
                    // or rankings; 4 help or sound; 5 credits or help; 6 quit or credits; 7 quit,
                    // which exists only in the 8-entry list.
                    if (menuCursor == 0) {
                        // Before the first episode is unlocked, start goes through the story after
                        // releasing the title images. Afterwards it goes to the level menu.
                        if (unlockedEpisode == 0)
                        {
                            imgBackground = null;
                            imgStar1 = null;
                            imgStar2 = null;

                            System.gc();
                            setState(STATE_STORY);
                        }
                        else
                        {
                            setState(STATE_LEVEL_SELECT);
                        }
                        menuCursor = 0;
                    } else if (menuCursor == 1) {
                        // Continue copies the saved stage, craft, energy, score and letters into
                        // the live state after the main-menu reset. It then makes sure a sprite
                        // exists and goes to the briefing.
                        if (hasSave == 0) {
                            setState(STATE_SCORE);
                        } else {
                            imgBackground = null;
                            imgStar1 = null;
                            imgStar2 = null;

                            System.gc();
                            selectedWeapon = savedWeapon;
                            stageIndex = savedStage;
                            CharacterSprite.energy = savedEnergy;
                            score = savedScore;
                            for (int i = 0; i < savedWeaponSlots.length; i++)
                                StageController.collectedLetters[i] = savedWeaponSlots[i];

                            if (sprites == null)
                                sprites = new CharacterSprite();
                            setState(STATE_BRIEFING);
                            menuCursor = 0;
                        }
                    } else if (menuCursor == 2) {
                        if (hasSave == 0) {
                            returnState = STATE_MAIN_MENU;
                            setState(STATE_SCOREBOARD);
                        } else {
                            setState(STATE_SCORE);
                        }
                    } else if (menuCursor == 3) {
                        if (hasSave == 1) {
                            returnState = STATE_MAIN_MENU;
                            setState(STATE_SCOREBOARD);
                        } else {
                            setState(STATE_SOUND_MENU);
                            returnState = STATE_MAIN_MENU;
                        }
                    } else if (menuCursor == 4) {
                        if (hasSave == 0) {
                            returnState = STATE_MAIN_MENU;
                            setState(STATE_HELP_MENU);
                        } else {
                            setState(STATE_SOUND_MENU);
                            returnState = STATE_MAIN_MENU;
                        }
                    }
                    else if (menuCursor == 5) {
                        if (hasSave == 0) {
                            setState(STATE_HELP_TEXT);
                        } else {
                            returnState = STATE_MAIN_MENU;
                            setState(STATE_HELP_MENU);
                        }
                    } else if (menuCursor == 6) {
                        if (hasSave == 0) {
                            // The promo screen has no setState entry, so its timestamp is set
                            // here.
                            stateStartMillis = System.currentTimeMillis();
                            currentState = STATE_CREDITS;
                            creditsTimer = 0;
                            pressedKey = 0;
                        } else {
                            setState(STATE_HELP_TEXT);
                        }
                    }
                    else if (menuCursor == 7)
                    {
                        stateStartMillis = System.currentTimeMillis();
                        currentState = STATE_CREDITS;
                        creditsTimer = 0;
                        pressedKey = 0;
                    }
                    pressedKey = 0;
                }
                break;

            //游戏进行中
            case STATE_BATTLE:
                // Movement branches leave the key latched, so a held direction moves the ship
                // every frame until it is released. Each bound is tested before the step, and the
                // step is twice the craft's speed.
                if (pressedKey == KEY_DOWN || pressedKey == KEY_NUM8) {
                    if (shipY < screenHeight - 29) {
                        shipDir = 3;
                        shipY += 2 * weaponSpeeds[selectedWeapon];
                    }
                }
                else if (pressedKey == KEY_UP || pressedKey == KEY_NUM2) {
                    if (shipY > 27) {
                        shipDir = 2;
                        shipY -= 2 * weaponSpeeds[selectedWeapon];
                    }
                }
                else if (pressedKey == KEY_LEFT || pressedKey == KEY_NUM4) {
                    if (shipX > 4) {
                        shipDir = 1;
                        shipX -= 2 * weaponSpeeds[selectedWeapon];
                    }
                }
                else if (pressedKey == KEY_RIGHT || pressedKey == KEY_NUM6) {
                    if (shipX < screenWidth - 35) {
                        shipDir = 0;
                        shipX += 2 * weaponSpeeds[selectedWeapon];
                    }
                }
                else if (pressedKey == KEY_NUM3)
                {
                    // The first press turns charging on. The second fires only once creditTick has
                    // reached 20: it sets CharacterSprite.isActive, turns charging off and zeroes
                    // creditTick. Nothing happens while CharacterSprite.state is 7 or higher.
                    if (CharacterSprite.state < 7) {
                        if (StageController.chargeFlag)
                        {
                            if (creditTick >= 20)
                            {
                                creditTick = 0;
                                CharacterSprite.isActive = true;
                            }
                            else
                            {
                                // Returns without clearing the key, so the press stays latched and
                                // is tried again every frame until creditTick reaches 20 or the
                                // key is released.
                                return;
                            }
                        }
                        StageController.chargeFlag = !StageController.chargeFlag;
                    }

                    pressedKey = 0;
                }
                else if (pressedKey == KEY_NUM5)
                {
                    // Toggles StageController.canAct on each press.
                    StageController.canAct = !StageController.canAct;

                    pressedKey = 0;
                }
                else if (pressedKey == KEY_SOFT_RIGHT)
                {
                    // Pause is refused once the ship is in state 8. The pause menu is also refused
                    // during a stage end.
                    if (CharacterSprite.state != 8)
                        currentState = STATE_PAUSED;
                    pressedKey = 0;
                }
                else if (pressedKey == KEY_SOFT_LEFT && CharacterSprite.state != 8)
                {
                    if (!stageEnding)
                        currentState = STATE_PAUSE_MENU;
                    pressedKey = 0;
                }
                break;

            //游戏暂停
            case STATE_PAUSED:
                // Other keys stay latched until they are released and have no effect here.
                if (pressedKey == KEY_SOFT_RIGHT)
                {
                    currentState = STATE_BATTLE;
                    pressedKey = 0;
                }
                break;

            //游戏暂停
            case STATE_PAUSE_MENU:
                // Down and up wrap over the four entries. The right soft key resumes the battle by
                // direct assignment, so the stage is kept.
                if (pressedKey == KEY_DOWN || pressedKey == KEY_NUM8)
                {
                    menuCursor = (menuCursor < pauseMenuItems.length - 1) ? ++menuCursor : 0;
                    pressedKey = 0;
                }
                else if (pressedKey == KEY_UP || pressedKey == KEY_NUM2)
                {
                    menuCursor = (menuCursor > 0) ? --menuCursor : pauseMenuItems.length - 1;
                    pressedKey = 0;
                }
                else if (pressedKey == KEY_SOFT_RIGHT)
                {
                    currentState = STATE_BATTLE;
                    menuCursor = 0;
                    pressedKey = 0;
                }
                else if (pressedKey == KEY_SOFT_LEFT || pressedKey == KEY_FIRE)
                {
                    // Entry 0 opens slot editing and entry 1 opens help with the pause menu as the
                    // screen to return to. Entry 2 resumes the battle.
                    if (menuCursor == 0)
                    {
                        setState(STATE_RECORDS);
                        menuCursor = 0;
                    }
                    else if (menuCursor == 1)
                    {
                        returnState = STATE_PAUSE_MENU;
                        setState(STATE_HELP_MENU);
                    }
                    else if (menuCursor == 2)
                    {
                        currentState = STATE_BATTLE;
                        menuCursor = 0;
                    }
                    else if (menuCursor == 3)
                    {
                        // Quitting records the score in the pilot's ranking row, the same way game
                        // over does, before the main-menu reset sets score to 0.
                        boolean rankingChanged = false;
                        for (int i = 0; i < rankings.length; i++)
                        {
                            if (rankings[i][0] == selectedWeapon && score > rankings[i][1])
                            {
                                rankingChanged = true;
                                rankings[i][1] = score;
                                sortRanking(i);
                                break;
                            }
                        }
                        if (rankingChanged == true)
                        {
                            saveRecords(1);
                        }
                        setState(STATE_MAIN_MENU);
                    }

                    pressedKey = 0;
                }
                break;

            //选择游戏等级
            case STATE_LEVEL_SELECT:
                // Down and up wrap over the level entries, whose count depends on unlockedEpisode.
                if (pressedKey == KEY_DOWN || pressedKey == KEY_NUM8) {
                    levelCursor = (levelCursor < levelMenuItems.length - 1) ? ++levelCursor : 0;
                    pressedKey = 0;
                } else if (pressedKey == KEY_UP || pressedKey == KEY_NUM2) {
                    levelCursor = (levelCursor > 0) ? --levelCursor : levelMenuItems.length - 1;
                    pressedKey = 0;
                } else if (pressedKey == KEY_SOFT_LEFT || pressedKey == KEY_FIRE) {
                    // Level 1 replays the story before the armory; higher levels go straight to
                    // the armory. The title images are released after the switch.
                    episode = levelCursor + 1;
                    if (episode == 1) {
                        setState(STATE_STORY);
                    } else {
                        setState(STATE_ARMORY);
                    }
                    imgBackground = null;
                    imgStar1 = null;
                    imgStar2 = null;

                    System.gc();
                    pressedKey = 0;
                }
                break;

            //设置音乐效果
            case STATE_SOUND_MENU:
                // Down and up wrap over the two sound options.
                if (pressedKey == KEY_DOWN || pressedKey == KEY_NUM8) {
                    soundCursor = (soundCursor < soundMenuItems.length - 1) ? ++soundCursor : 0;
                    pressedKey = 0;
                } else if (pressedKey == KEY_UP || pressedKey == KEY_NUM2) {
                    soundCursor = (soundCursor > 0) ? --soundCursor : soundMenuItems.length - 1;
                    pressedKey = 0;
                } else if (pressedKey == KEY_SOFT_LEFT || pressedKey == KEY_FIRE) {
                    // Switching sound on lets playMusic start the current track, because
                    // currentTrack still holds -1 or the old track.
                    if (soundCursor == 0)
                    {
                        soundEnabled = true;
                        playMusic(musicTrack);
                        playMusic(musicTrack);
                    }
                    else
                    {
                        // Closes the running player; playMusic then skips all player work until
                        // sound is on again, which starts the current track anew.
                        soundEnabled = false;
                        // The player is touched only when currentTrack says one was started.
                        if (currentTrack != -1) {
                            musicPlayer.close();
                            currentTrack = -1;
                        }
                    }
                    // Both choosing and cancelling return to returnState by direct assignment.
                    currentState = returnState;
                    pressedKey = 0;
                }
                else if (pressedKey == KEY_SOFT_RIGHT)
                {
                    currentState = returnState;
                    pressedKey = 0;
                }
                break;

            case STATE_HELP_MENU:
                if (pressedKey == KEY_DOWN || pressedKey == KEY_NUM8) {
                    // A held arrow is not cleared, so it scrolls one line per frame. It stops when
                    // the last frame showed the last line, or at the top.
                    if (storyScroll < helpLines.length - 1 && canScrollDown) {
                        storyScroll++;
                    }
                }
                else if (pressedKey == KEY_UP || pressedKey == KEY_NUM2) {
                    if (storyScroll > 0 && canScrollUp) {
                        storyScroll--;
                    }
                }
                else if (pressedKey == KEY_SOFT_RIGHT) {
                    // Returns to the pause menu or the main menu, whichever set returnState.
                    storyScroll = 0;
                    currentState = returnState;
                    pressedKey = 0;
                }
                break;

            case STATE_HELP_TEXT:
                if (pressedKey == KEY_DOWN || pressedKey == KEY_NUM8) {
                    // Works like the help screen, but always returns to the main menu.
                    if (creditsScroll < creditsLines.length - 1 && canScrollDown) {
                        creditsScroll++;
                    }
                }
                else if (pressedKey == KEY_UP || pressedKey == KEY_NUM2) {
                    if (creditsScroll > 0 && canScrollUp) {
                        creditsScroll--;
                    }
                }
                else if (pressedKey == KEY_SOFT_RIGHT) {
                    creditsScroll = 0;
                    currentState = STATE_MAIN_MENU;
                    pressedKey = 0;
                }
                break;

            case STATE_SCOREBOARD:
                // Only the right soft key leaves the rankings screen.
                if (pressedKey == KEY_SOFT_RIGHT)
                {
                    currentState = STATE_MAIN_MENU;
                    pressedKey = 0;
                }
                break;

            case STATE_ENDING:
                // Only the episode-3 scrolling ending takes a key, and only after the final line
                // has come into view. The dialogue endings ignore keys and move on by themselves.
                if (episode == 3 && pressedKey != 0 && !canScrollDown) {
                    endingIndexA = 0;
                    endingIndexB = 0;
                    endingIndexC = 0;
                    playerAlive = true;
                    endingScroll = 0;
                    musicTrack = 1;
                    setState(STATE_MAIN_MENU);
                    pressedKey = 0;
                }
                break;

            case STATE_STAGE_CLEAR:
            case STATE_BRIEFING:
            {
                // Key presses made before the 20-frame wait are consumed and dropped, so an early
                // press cannot skip text that is still typing.
                if (pressedKey != 0 && waitTicks >= 20)
                {
                    skipRequested = true;
                }
                pressedKey = 0;
                break;
            }

            case STATE_STAGE_INTRO:
                // Any key on the results screen goes on to the next briefing.
                setState(STATE_BRIEFING);
                pressedKey = 0;
                break;

            case STATE_SCORE:
                if (pressedKey == KEY_DOWN || pressedKey == KEY_NUM8) {
                    // Scrolls the weapon list in the same way as the help screen.
                    if (recordScroll < weaponNames.length - 1 && canScrollDown) {
                        recordScroll++;
                    }
                }
                else if (pressedKey == KEY_UP || pressedKey == KEY_NUM2) {
                    if (recordScroll > 0 && canScrollUp) {
                        recordScroll--;
                    }
                }
                else if (pressedKey == KEY_SOFT_RIGHT)
                {
                    recordScroll = 0;
                    currentState = STATE_MAIN_MENU;
                    pressedKey = 0;
                }
                break;

            case STATE_RECORDS:
                // Left and right wrap the slot cursor over slots 1 to 3, and only while no removal
                // is being confirmed.
                if (pressedKey == KEY_LEFT || pressedKey == KEY_NUM4)
                {
                    if (slotEditMode == 0) {
                        weaponSlot = (weaponSlot > 1) ? --weaponSlot : (byte) 3;
                    }
                    pressedKey = 0;
                }
                else if (pressedKey == KEY_RIGHT || pressedKey == KEY_NUM6)
                {
                    if (slotEditMode == 0) {
                        weaponSlot = (weaponSlot < 3) ? ++weaponSlot : (byte) 1;
                    }
                    pressedKey = 0;
                }
                else if (pressedKey == KEY_SOFT_LEFT || pressedKey == KEY_FIRE)
                {
                    if (slotEditMode == 0)
                    {
                        // Confirmation is offered only when slot 1 holds a letter. A craft with
                        // only its own letter has nothing to remove.
                        if (StageController.collectedLetters[1] > 0)
                        {
                            slotEditMode = 1;
                        }
                    }
                    else
                    {
                        // remove the selected slot and shift the remaining letters down
                        slotEditMode = 0;
                        // Later letters shift left to fill the gap. For example, {1,3,2,4} with
                        // slot 1 removed becomes {1,2,4,0}.
                        if (weaponSlot == 3)
                        {
                            StageController.collectedLetters[weaponSlot] = 0;
                        }
                        else if (weaponSlot == 2)
                        {
                            if (StageController.collectedLetters[3] > 0)
                            {
                                StageController.collectedLetters[2] = StageController.collectedLetters[3];
                                StageController.collectedLetters[3] = 0;
                            }
                            else
                            {
                                StageController.collectedLetters[2] = 0;
                            }
                        }
                        else if (weaponSlot == 1)
                        {
                            if (StageController.collectedLetters[2] > 0)
                            {
                                StageController.collectedLetters[1] = StageController.collectedLetters[2];
                                StageController.collectedLetters[2] = 0;
                            }
                            else
                            {
                                StageController.collectedLetters[1] = 0;
                            }
                            if (StageController.collectedLetters[3] > 0) {
                                StageController.collectedLetters[2] = StageController.collectedLetters[3];
                                StageController.collectedLetters[3] = 0;
                            }
                            else
                            {
                                StageController.collectedLetters[2] = 0;
                            }
                        }
                    }
                    pressedKey = 0;
                }
                else if (pressedKey == KEY_SOFT_RIGHT || pressedKey == KEY_FIRE)
                {
                    // When not confirming, the right soft key returns to the battle with the
                    // cursor reset. During a confirmation it only cancels.
                    if (slotEditMode == 0)
                    {
                        currentState = STATE_BATTLE;
                        slotEditMode = 0;
                        weaponSlot = 1;
                    }
                    else
                    {
                        slotEditMode = 0;
                    }
                    pressedKey = 0;
                }
                break;

            // The label is a constant expression equal to STATE_GAME_OVER. Keys on the game-over
            // screen therefore stay in pressedKey, where drawScreen case 6 reads them directly.
            case STATE_ENDING + 0 == STATE_ENDING ? STATE_GAME_OVER : STATE_GAME_OVER:
                break;

            case STATE_STORY:
                // Any key skips the story and goes to the armory with the fade state reset.
                sceneIndex = 0;
                fadeUp = true;
                fadeValue = 0;
                setState(STATE_ARMORY);
                pressedKey = 0;
                break;
        }
    }

    public static void resetStatic() {
    }

    public void init() {
    }

    public void release() {
    }

    //音乐相关
    private void playMusic(int musicIndex) {
        // Starts track musicIndex unless it is already current. With sound off nothing happens and
        // currentTrack is unchanged, so the first call after sound is turned on starts the track.
        // The previous player is stopped and closed before a new one is made, and only track 1
        // loops. On failure currentTrack becomes -1, so the next call tries again.
        if (currentTrack == musicIndex) {
            return;
        }

        if (soundEnabled) {
            try {
                if (currentTrack != -1) {
                    if (musicPlayer.getState() == Player.STARTED) {
                        musicPlayer.stop();
                    }
                    if (musicPlayer.getState() == Player.PREFETCHED) {
                        musicPlayer.close();
                    }
                }
                switch (musicIndex) {
                    case 0:
                        musicPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/Sound/bgm01.mid"), "audio/midi");
                        break;
                    case 1:
                        musicPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/Sound/star.mid"), "audio/midi");
                        break;
                    case 2:
                        musicPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/Sound/bgm02.mid"), "audio/midi");
                        break;
                    case 3:
                        musicPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/Sound/bgm03.mid"), "audio/midi");
                        break;
                    case 4:
                        musicPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/Sound/gameover.mid"), "audio/midi");
                        break;
                    case 5:
                        musicPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/Sound/WIN.mid"), "audio/midi");
                        break;
                    case 6:
                        musicPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/Sound/boss.mid"), "audio/midi");
                        break;
                }
                // realize and prefetch take the player to PREFETCHED before start. The loop count
                // must be set before start, because MMAPI refuses it while the player is STARTED.
                musicPlayer.realize();
                musicPlayer.prefetch();
                if (musicIndex == 1) {
                    musicPlayer.setLoopCount(-1);
                }
                musicPlayer.start();
                // Recorded only after start succeeds, so a failed attempt is retried on the next
                // call.
                currentTrack = musicIndex;
            } catch (Exception e) {
                e.printStackTrace();
                currentTrack = -1;
            }
        }
    }

    void resetIdle() {
    }

    /**
     * Draws one of twelve screens by id: 0 HUD, 1 pause menu, 2 weapon slots, 3 briefing, 4 stage
     * clear, 5 results, 6 game over, 7 help text, 8 weapon list, 9 rankings, 10 credits text, 11
     * ending. Several of them also advance counters and change state, so each must be drawn
     * exactly once per frame.
     */
    void drawScreen(Graphics g, int screen) {
        switch (screen) {
            case 0:
            {
                // HUD over the battle: the top strip with energy, craft, spare count, score and
                // letters, and the bottom strip with the health bar.
                g.setColor(0);
                g.fillRect(0, screenHeight - 17, screenWidth, 17);
                drawImageRegion(g, 0, 0, imgUi, 0, 0, imgUi.getWidth(), 23);
                // The bar starts full and is covered in black from the right for health already
                // lost. The full value is column 4 of the last spawn-table row. For example, with
                // 200 full and 150 left, the cover is 176*50/200 = 44 px.
                if (this.stage.finalRowSpawned)
                {
                    g.setColor(16757760);
                    g.fillRect(2, screenHeight - 10, screenWidth, 4);
                    g.setColor(0);
                    int lostWidth = screenWidth * (this.stage.stageSpawnTables[stageIndex][this.stage.stageSpawnTables[stageIndex].length - 1][4] - this.stage.remainingHp) / this.stage.stageSpawnTables[stageIndex][this.stage.stageSpawnTables[stageIndex].length - 1][4];
                    g.fillRect(screenWidth - lostWidth, screenHeight - 10, lostWidth, 4);
                }
                // During the boss phase the warning shows for 3 frames and hides for 1.
                if (this.stage.bossPhase)
                {
                    if (sceneStep < 3)
                    {
                        drawImageRegion(g, 142, screenHeight - 10, imgUi, 18, 52, 30, 5);
                        sceneStep++;
                    }
                    else
                    {
                        sceneStep = 0;
                    }
                }
                // Recomputes CharacterSprite.cycles as energy divided by 100, rounded up, and
                // draws one 4 px segment per 10 points of the last hundred. For example, 250 gives
                // cycles 3 and 5 segments, and 300 gives cycles 3 and 10 segments. Other code
                // reads cycles as set by the last HUD frame.
                if (CharacterSprite.energy > 0) {
                    if ((CharacterSprite.energy % 100) == 0) {
                        CharacterSprite.cycles = (CharacterSprite.energy / 100);
                    }
                    else
                    {
                        CharacterSprite.cycles = (CharacterSprite.energy / 100 + 1);
                    }
                    for (int i = 0; i < (CharacterSprite.energy - (CharacterSprite.cycles - 1) * 100) / 10; i++) {
                        drawImageRegion(g, 2 + i * 4, 0, imgUi, 0, 40, 4, 17);
                    }
                } else {
                    CharacterSprite.cycles = 1;
                }
                // The bottom strip is drawn after the health bar and over it.
                drawImageRegion(g, 0, screenHeight - 17, imgUi, 0, 23, imgUi.getWidth(), 17);

                switch (selectedWeapon) {
                    case 0:
                        drawImageRegion(g, 1, 2, sprites.image, 0, 32, 23, 12);
                        break;
                    case 1:
                        drawImageRegion(g, 1, 4, sprites.image, 0, 23, 27, 9);
                        break;
                    case 2:
                        drawImageRegion(g, 1, 3, sprites.image, 8, 0, 7, 10);
                        drawImageRegion(g, 8, 3, sprites.image, 16, 0, 15, 10);
                        break;
                    case 3:
                        drawImageRegion(g, 1, 3, sprites.image, 0, 59, 22, 10);
                        break;
                }

                drawImageRegion(g, 27, 5, imgUi, 79, 41, 6, 6);

                // The spare count is cycles minus one, drawn with 6 px digits taken from imgUi at
                // x 85 + 6*digit.
                char[] digits = String.valueOf(CharacterSprite.cycles - 1).toCharArray();
                for (int i = 0; i < digits.length; i++) {
                    int digit = Integer.parseInt(String.valueOf(digits[i]));
                    drawImageRegion(g, 33 + i * 6, 5, imgUi, digit * 6 + 85, 41, 6, 6);
                }

                // The score is right-aligned to end at x 175. For example, 120 puts its digits at
                // x 157, 163 and 169.
                digits = String.valueOf(score).toCharArray();
                for (int i = digits.length - 1; i >= 0; i--) {
                    int digit = Integer.parseInt(String.valueOf(digits[i]));
                    drawImageRegion(g, 175 - (digits.length - i) * 6, 8, imgUi, digit * 6 + 85, 41, 6, 6);
                }

                // The letter icon for letter L is the 15 px cell at x 18 + 15*(L - 1) in imgUi.
                for (int i = 0; i < StageController.collectedLetters.length; i++) {
                    if (StageController.collectedLetters[i] > 0) {
                        drawImageRegion(g, 46 + i * 15, 0, imgUi, 18 + (StageController.collectedLetters[i] - 1) * 15, 40, 15, 12);
                    }
                }
            }
            break;
            case 1:
                // Same layout as the main menu, with the paused label below the frame.
                drawImage(g, imgStar1, screenWidth / 2 - 35, screenHeight / 2 - (font.getHeight() + 8) * pauseMenuItems.length / 2 + menuCursor * (font.getHeight() + 8) - 3);

                for (byte i = 0; i < pauseMenuItems.length; i++) {
                    drawOutlinedText(g, pauseMenuItems[i], screenWidth / 2, screenHeight / 2 - (font.getHeight() + 8) * pauseMenuItems.length / 2 + i * (font.getHeight() + 8),
                            0x00ffffff, 0x000000ff, Graphics.HCENTER | Graphics.TOP);
                }
                g.setColor(8454144);
                g.drawRoundRect(screenWidth / 2 - 37, screenHeight / 2 - (font.getHeight() + 8) * pauseMenuItems.length / 2 - 10, 74, (font.getHeight() + 8) * pauseMenuItems.length + 12, 20, 20);
                g.setColor(0x00d0d0d0);
                g.drawRoundRect(screenWidth / 2 - 36, screenHeight / 2 - (font.getHeight() + 8) * pauseMenuItems.length / 2 - 9, 72, (font.getHeight() + 8) * pauseMenuItems.length + 10, 20, 20);
                g.setColor(0x00ff0000);
                g.drawRoundRect(screenWidth / 2 - 35, screenHeight / 2 - (font.getHeight() + 8) * pauseMenuItems.length / 2 - 8, 70, (font.getHeight() + 8) * pauseMenuItems.length + 8, 20, 20);
                drawOutlinedText(g, pausedText, screenWidth / 2, screenHeight / 2 + (font.getHeight() + 8) * pauseMenuItems.length / 2 + 9, 0x00ffffff, 0x00ff0000, Graphics.HCENTER | Graphics.TOP);
                break;
            case 2:
            {
                // the letters equal to the first one form the base weapon pattern
                int basePattern[] = new int[4];
                // For example, letters {2,3,2,0} give the base pattern {2,2,0,0}. The code of that
                // pattern becomes attackCase.
                basePattern[0] = StageController.collectedLetters[0];
                basePattern[1] = 0;
                basePattern[2] = 0;
                basePattern[3] = 0;
                int baseCount = 1;
                for (int i = 1; i < StageController.collectedLetters.length; i++)
                {
                    if (StageController.collectedLetters[0] == StageController.collectedLetters[i])
                    {
                        basePattern[baseCount] = StageController.collectedLetters[0];
                        baseCount++;
                    }
                }
                stage.attackCase = stage.patternToCode(basePattern);
                stage.attackType = 0;
                // A code above 15 counts as a special combination. Candidates are tried in order:
                // all four letters, the same set again, the first three, the last three, the first
                // two, the middle two, the last two. The first match becomes attackType and its
                // letters are copied into savedLetters. When nothing matches, attackType stays 0.
                byte fullCode = stage.patternToCode(StageController.collectedLetters);
                // look for a special combination among the full set and its sub-sequences
                if (fullCode > 15)
                {
                    stage.attackType = fullCode;
                    for (int i = 0; i < StageController.collectedLetters.length; i++)
                    {
                        StageController.savedLetters[i] = StageController.collectedLetters[i];
                    }
                }
                else
                {
                    int allLetters[] = new int[4];
                    allLetters[0] = StageController.collectedLetters[0];
                    allLetters[1] = StageController.collectedLetters[1];
                    allLetters[2] = StageController.collectedLetters[2];
                    allLetters[3] = StageController.collectedLetters[3];

                    byte comboCode = stage.patternToCode(allLetters);
                    if (comboCode > 15)
                    {
                        stage.attackType = comboCode;
                        for (int i = 0; i < StageController.collectedLetters.length; i++)
                        {
                            StageController.savedLetters[i] = allLetters[i];
                        }
                    }
                    else
                    {
                        int subPattern[] = new int[4];
                        subPattern[0] = StageController.collectedLetters[0];
                        subPattern[1] = StageController.collectedLetters[1];
                        subPattern[2] = StageController.collectedLetters[2];
                        subPattern[3] = 0;

                        comboCode = stage.patternToCode(subPattern);
                        if (comboCode > 15)
                        {
                            stage.attackType = comboCode;
                            for (int i = 0; i < StageController.collectedLetters.length; i++)
                            {
                                StageController.savedLetters[i] = subPattern[i];
                            }
                        }
                        else
                        {
                            subPattern = new int[4];
                            subPattern[0] = StageController.collectedLetters[1];
                            subPattern[1] = StageController.collectedLetters[2];
                            subPattern[2] = StageController.collectedLetters[3];
                            subPattern[3] = 0;

                            comboCode = stage.patternToCode(subPattern);
                            if (comboCode > 15)
                            {
                                stage.attackType = comboCode;
                                for (int i = 0; i < StageController.collectedLetters.length; i++)
                                {
                                    StageController.savedLetters[i] = subPattern[i];
                                }
                            }
                            else
                            {
                                subPattern = new int[4];
                                subPattern[0] = StageController.collectedLetters[0];
                                subPattern[1] = StageController.collectedLetters[1];
                                subPattern[2] = 0;
                                subPattern[3] = 0;

                                comboCode = stage.patternToCode(subPattern);
                                if (comboCode > 15)
                                {
                                    stage.attackType = comboCode;
                                    for (int i = 0; i < StageController.collectedLetters.length; i++)
                                    {
                                        StageController.savedLetters[i] = subPattern[i];
                                    }
                                }
                                else
                                {
                                    subPattern = new int[4];
                                    subPattern[0] = StageController.collectedLetters[1];
                                    subPattern[1] = StageController.collectedLetters[2];
                                    subPattern[2] = 0;
                                    subPattern[3] = 0;

                                    comboCode = stage.patternToCode(subPattern);
                                    if (comboCode > 15)
                                    {
                                        stage.attackType = comboCode;
                                        for (int i = 0; i < StageController.collectedLetters.length; i++)
                                        {
                                            StageController.savedLetters[i] = subPattern[i];
                                        }
                                    }
                                    else
                                    {
                                        subPattern = new int[4];
                                        subPattern[0] = StageController.collectedLetters[2];
                                        subPattern[1] = StageController.collectedLetters[3];
                                        subPattern[2] = 0;
                                        subPattern[3] = 0;

                                        comboCode = stage.patternToCode(subPattern);
                                        if (comboCode > 15)
                                        {
                                            stage.attackType = comboCode;
                                            for (int i = 0; i < StageController.collectedLetters.length; i++)
                                            {
                                                StageController.savedLetters[i] = subPattern[i];
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Row one shows the current letters. For attack types 26 to 28 the second row
                // shows the matched letters and the name row uses attackType. Otherwise the second
                // row shows the base pattern with its name, and a third row shows savedLetters
                // with the attackType name when that is above 0.
                for (int i = 0; i < StageController.collectedLetters.length; i++) {
                    if (StageController.collectedLetters[i] > 0) {
                        drawImageRegion(g, 30 + i * 15, 66, imgUi, 18 + (StageController.collectedLetters[i] - 1) * 15, 40, 15, 12);
                    }
                    if (stage.attackType != 26 && stage.attackType != 27 && stage.attackType != 28)
                    {
                        if (basePattern[i] > 0) {
                            drawImageRegion(g, 96 + i * 15, 94, imgUi, 18 + (basePattern[i] - 1) * 15, 40, 15, 12);
                        }
                    }
                    else if (StageController.savedLetters[i] > 0) {
                        drawImageRegion(g, 96 + i * 15, 94, imgUi, 18 + (StageController.savedLetters[i] - 1) * 15, 40, 15, 12);
                    }
                    if (StageController.savedLetters[i] > 0 && (stage.attackType != 26 && stage.attackType != 27 && stage.attackType != 28)) {
                        drawImageRegion(g, 96 + i * 15, 118, imgUi, 18 + (StageController.savedLetters[i] - 1) * 15, 40, 15, 12);
                    }
                }
                // Pulls the cursor back when its slot has been emptied; for example, after slot 3
                // is removed the cursor moves to slot 2.
                if (StageController.collectedLetters[weaponSlot] == 0 && weaponSlot > 1)
                    weaponSlot--;
                if (StageController.collectedLetters[1] > 0) {
                    drawImageRegion(g, 49 + 15 * (weaponSlot - 1), 79, imgUi2, 18, 12, 7, 4);
                }
                if (stage.attackType != 26 && stage.attackType != 27 && stage.attackType != 28)
                {
                    drawOutlinedText(g, weaponNames[stage.attackCase], 30, 92, 0xffffff, 0x000000ff, 0);
                }
                else
                {
                    drawOutlinedText(g, weaponNames[stage.attackType], 30, 92, 0xffffff, 0x000000ff, 0);
                }

                if (stage.attackType > 0 && (stage.attackType != 26 && stage.attackType != 27 && stage.attackType != 28))
                {
                    drawOutlinedText(g, weaponNames[stage.attackType], 30, 116, 0xffffff, 0x000000ff, 0);
                }

                g.setColor(0xff0000);
                // While a removal is being confirmed the prompt blinks, shown for 4 frames out of
                // 5. Otherwise it stays on.
                if (slotEditMode == 1) {
                    if (sceneTick < 4) {
                        drawText(g, slotEditPrompts[slotEditMode], 100, 66);
                        sceneTick++;
                    } else if (sceneTick == 4) {
                        sceneTick = 0;
                    } else {
                        sceneTick++;
                    }
                } else {
                    drawText(g, slotEditPrompts[slotEditMode], 100, 66);
                }
                g.setColor(8454144);
                g.drawRoundRect(screenWidth / 2 - 68, 58, 136, 88, 20, 20);
                g.setColor(0xd0d0d0);
                g.drawRoundRect(screenWidth / 2 - 67, 59, 134, 86, 20, 20);
                g.setColor(0xff0000);
                g.drawRoundRect(screenWidth / 2 - 66, 60, 132, 84, 20, 20);
            }
            break;
            case 3:
            {
                // Two bars open from y = 220/3*2 - 10 = 136, moving 5 px per sceneTick. Each frame
                // paints black first, covering the map.
                if (sceneTick > 0) {
                    g.setColor(0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    drawImageRegion(g, 0, screenHeight / 3 * 2 - 10 + 5 * sceneTick, imgUi, 0, 23, imgUi.getWidth(), 7);
                    drawImageRegion(g, 0, screenHeight / 3 * 2 - 10 - 5 * sceneTick, imgUi, 0, 34, imgUi.getWidth(), 6);
                }
                else
                {
                    // Once the text has finished, the black cover slides left 10 px per frame.
                    // This happens only after the bars have closed back to sceneTick 0, and it
                    // uncovers the map behind.
                    g.setColor(0);
                    g.fillRect(0 - scrollX, 0, screenWidth, screenHeight);
                    if (typedChars == missionBriefings[stageIndex].toCharArray().length) {
                        scrollX += 10;
                    }
                }

                String pilotLabel = "\u6218\u6597\u673a\u5e08\uff1a";

                // Borders appear at tick 7 and the text at tick 9.
                if (sceneTick >= 7) {
                    for (int i = 0; i < 22; i++) {
                        drawImageRegion(g, i * 8, 9, imgUi2, 66, 36, 8, 20);
                        drawImageRegion(g, i * 8, screenHeight - 20, imgUi2, 54, 8, 8, 20);
                    }
                }

                if (sceneTick >= 9) {
                    drawOutlinedText(g, pilotLabel, 12, 9, 0xff0000, 0xffffff, 0);
                    drawOutlinedText(g, pilotNames[selectedWeapon], screenWidth - 12, 186, 0xff0000,
                            0xffffff, Graphics.RIGHT | Graphics.TOP);

                    // The craft name blinks for the first 4 frames at tick 9. After that the
                    // mission name and the typed briefing appear.
                    if (sceneStep < 4) {
                        if (Math.abs(sceneStep % 2) == 0)
                        {
                            g.setColor(0xffffff);
                            drawText(g, planeNames[selectedWeapon], screenWidth / 2 - 10, 50);
                        }
                        sceneStep++;
                    }
                    else
                    {
                        g.setColor(0xffffff);
                        drawText(g, planeNames[selectedWeapon], screenWidth / 2 - 10, 50);
                        g.setColor(0xff0000);
                        drawText(g, missionNames[stageIndex], 12, 103);
                        drawTypewriterText(g, missionBriefings[stageIndex], 12, 107 + font.getHeight(), 0x00ffffff, 0x00000000);
                    }
                }
                // The ship preview sits at (30, 50) and uses the same sprite regions as the HUD.
                int basex = 30;
                int basey = 50;

                switch (selectedWeapon)
                {
                    case 0:
                    {
                        drawImageRegion(g, basex, basey + scrollOffset, sprites.image, 0, 32, 23, 12);

                        if (Math.abs(animTick % 2) == 0)
                            drawImageRegion(g, basex, basey + 2 + scrollOffset, sprites.image, 36, 19, 7, 8);
                        else
                            drawImageRegion(g, basex + 1, basey + 3 + scrollOffset, sprites.image, 30, 20, 6, 6);
                        animTick++;
                        break;
                    }
                    case 1:
                    {
                        drawImageRegion(g, basex, basey + scrollOffset, sprites.image, 0, 23, 27, 9);
                        if (Math.abs(animTick % 2) == 0)
                            drawImageRegion(g, basex - 9, basey + 1 + scrollOffset, sprites.image, 31, 27, 10, 6);
                        else
                            drawImageRegion(g, basex - 7, basey - 1 + scrollOffset, sprites.image, 31, 0, 12, 11);
                        animTick++;
                        break;
                    }
                    case 2:
                    {
                        drawImageRegion(g, basex + 7, basey + scrollOffset, sprites.image, 16, 0, 15, 10);
                        if (Math.abs(animTick % 2) == 0)
                        {
                            drawImageRegion(g, basex, basey + scrollOffset, sprites.image, 8, 0, 7, 10);
                            drawImageRegion(g, basex - 6, basey + 1 + scrollOffset, sprites.image, 36, 19, 7, 8);
                        }
                        else
                        {
                            drawImageRegion(g, basex, basey + scrollOffset, sprites.image, 0, 0, 7, 10);
                            drawImageRegion(g, basex - 5, basey - 1 + scrollOffset, sprites.image, 30, 20, 6, 6);
                            drawImageRegion(g, basex - 5, basey + 5 + scrollOffset, sprites.image, 30, 20, 6, 6);
                        }
                        animTick++;
                        break;
                    }
                    case 3:
                    {
                        drawImageRegion(g, basex, basey + scrollOffset, sprites.image, 0, 59, 22, 10);

                        if (Math.abs(animTick % 2) == 1)
                            drawImageRegion(g, basex - 11, basey + 3 + scrollOffset, sprites.image, 24, 63, 15, 6);
                        else
                            drawImageRegion(g, basex - 11, basey + 3 + scrollOffset, sprites.image, 24, 56, 15, 6);
                        animTick++;
                        break;
                    }
                }

                // After a skip, the ship slides down 2 px per frame until it reaches mid-screen;
                // from y 50 to 110 that takes 30 frames. The battle then starts with the ship at
                // that spot.
                if (typedChars >= missionBriefings[stageIndex].toCharArray().length && waitTicks >= 20 && skipRequested) {
                    if ((basey + scrollOffset) < screenHeight / 2)
                    {
                        scrollOffset += 2;
                    } else
                    {
                        skipRequested = false;
                        setState(STATE_BATTLE);
                        shipX = basex;
                        shipY = basey + scrollOffset;
                    }
                }
                // The bars open one step per frame, and this frame ends here while they are still
                // opening.
                if (sceneTick < 9 && typedChars < missionBriefings[stageIndex].toCharArray().length) {
                    sceneTick++;
                    break;
                }
                // After typing finishes, waitTicks counts to 20. From then on a skip closes the
                // bars one step per frame.
                if (typedChars == missionBriefings[stageIndex].toCharArray().length) {
                    if (waitTicks >= 20)
                    {
                        if (sceneTick > 0 && skipRequested) {
                            sceneTick--;
                        }
                        break;
                    }
                    waitTicks++;
                }
            }
            break;
            case 4:
            {
                // Stage-clear screen: bars, then the portrait, label and typed success text.
                g.setColor(0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                drawImageRegion(g, 0, screenHeight / 3 * 2 - 10 + 5 * sceneTick, imgUi, 0, 23, imgUi.getWidth(), 7);
                drawImageRegion(g, 0, screenHeight / 3 * 2 - 10 - 5 * sceneTick, imgUi, 0, 34, imgUi.getWidth(), 6);
                String pilotLabel = "\u6218\u6597\u673a\u5e08\uff1a";
                String clearLabel = "\u4efb\u52a1\u5b8c\u6210";

                if (sceneTick >= 7) {
                    for (int i = 0; i < 22; i++) {
                        drawImageRegion(g, i * 8, 9, imgUi2, 66, 36, 8, 20);
                        drawImageRegion(g, i * 8, screenHeight - 20, imgUi2, 54, 8, 8, 20);
                    }
                }

                if (sceneTick >= 9) {
                    drawOutlinedText(g, pilotLabel, 12, 9, 0xff0000, 0xffffff, 0);
                    drawOutlinedText(g, pilotNames[selectedWeapon], screenWidth - 12, 186, 0xff0000,
                            0xffffff, Graphics.RIGHT | Graphics.TOP);

                    drawImage(g, imgWeaponIcons[selectedWeapon], 6, 33);
                    g.setColor(16206600);
                    drawText(g, clearLabel, screenWidth / 2 + 10, 101);
                    drawTypewriterText(g, missionSuccess[stageIndex], 44, 108 + font.getHeight(), 0x00ffffff, 0x00000001);
                }

                if (sceneTick < 9 && typedChars < missionSuccess[stageIndex].toCharArray().length) {
                    sceneTick++;
                } else if (typedChars == missionSuccess[stageIndex].toCharArray().length) {
                    // After the wait and a skip, the bars close. At sceneTick 0 the game either
                    // moves to the next stage or finishes the episode.
                    if (waitTicks >= 20 && skipRequested) {
                        if (sceneTick > 0) {
                            sceneTick--;
                        } else {
                            // Episodes 1 and 2 leave stage 0 to 2 for the next stage and end after
                            // clearing stage 3. Episode 3 also plays stage 4, because its limit is
                            // 8 - 4 = 4.
                            int episodeBoundary = 7;
                            if (episode == 3)
                            {
                                episodeBoundary = 8;
                            }
                            if (stageIndex < episodeBoundary - 4)
                            {
                                stageIndex++;
                                // Progress and unlocked weapons are written only when the new
                                // stage is beyond the saved one.
                                if (stageIndex > savedStage)
                                {
                                    saveRecords(0);
                                    saveRecords(3);
                                }
                                skipRequested = false;
                                setState(STATE_STAGE_INTRO);
                            } else
                            {
                                // The run's score is ranked before the ending, in the same way as
                                // on game over.
                                boolean rankingChanged = false;
                                for (int i = 0; i < rankings.length; i++)
                                {
                                    if (rankings[i][0] == selectedWeapon && score > rankings[i][1])
                                    {
                                        rankingChanged = true;
                                        rankings[i][1] = score;
                                        sortRanking(i);
                                        break;
                                    }
                                }
                                if (rankingChanged == true)
                                {
                                    saveRecords(1);
                                }

                                skipRequested = false;
                                setState(STATE_ENDING);
                            }
                        }
                    } else {
                        waitTicks++;
                    }
                }
            }
            break;
            case 5:
            {
                // Results screen: grade band, item counts, play time, grade letter and any earned
                // weapon. The bars stay open, and any key moves on.
                g.setColor(0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                drawImageRegion(g, 0, screenHeight / 3 * 2 - 10 + 5 * sceneTick, imgUi, 0, 23, imgUi.getWidth(), 7);
                drawImageRegion(g, 0, screenHeight / 3 * 2 - 10 - 5 * sceneTick, imgUi, 0, 34, imgUi.getWidth(), 6);
                String gradeLabel = "\u603b\u4f53\u8bc4\u4ef7\uff1a";
                String newWeaponLabel = "\u65b0\u5175\u5668\u62a5\u544a\uff1a";
                String nextStagePrompt = "\u6309\u4efb\u610f\u952e\u8fdb\u5165\u4e0b\u4e00\u5173";

                if (sceneTick >= 5) {
                    for (int i = 0; i < 22; i++) {
                        drawImageRegion(g, i * 8, 9, imgUi2, 66, 36, 8, 20);
                        drawImageRegion(g, i * 8, screenHeight - 20, imgUi2, 54, 8, 8, 20);
                    }
                }

                if (sceneTick >= 7) {
                    g.setColor(16491300);
                    g.fillRect(0, 90, screenWidth, 2);
                    g.setColor(15006252);
                    g.fillRect(0, 92, screenWidth, font.getHeight() + 3);
                    g.setColor(16491300);
                    g.fillRect(0, 95 + font.getHeight(), screenWidth, 2);

                    drawImage(g, imgWeaponIcons[selectedWeapon], 6, 33);
                    int itemX = screenWidth / 2;
                    int itemY = 33;
                    drawImageRegion(g, itemX, itemY, StageController.itemImage, 0, 0, 17, 17);
                    // Four-phase flash of the score item: plain, then one of three glints.
                    if (flashPhaseA == 0)
                    {
                        flashPhaseA++;
                    }
                    else if (flashPhaseA == 1)
                    {
                        drawImageRegion(g, itemX + 2, itemY + 9, StageController.itemImage, 17, 0, 7, 8);
                        flashPhaseA++;
                    }
                    else if (flashPhaseA == 2)
                    {
                        drawImageRegion(g, itemX + 1, itemY + 5, StageController.itemImage, 24, 0, 5, 8);
                        flashPhaseA++;
                    }
                    else if (flashPhaseA == 3)
                    {
                        drawImageRegion(g, itemX + 1, itemY + 1, StageController.itemImage, 17, 8, 7, 8);
                        flashPhaseA = 0;
                    }
                    String equalsSign = "=";
                    drawText(g, equalsSign, itemX + 22, itemY + (8 - font.getHeight() / 2));
                    drawText(g, String.valueOf(scoreItemCount), itemX + 22 + font.stringWidth(equalsSign) + 5, itemY + (8 - font.getHeight() / 2));
                    int badgeX = screenWidth / 2 + 3;
                    int badgeY = itemY + 20;

                    // Three-frame spin of the heal item icon.
                    if (flashPhaseB == 0)
                    {
                        drawImageRegion(g, badgeX, badgeY, StageController.itemImage, 0, 16, 11, 11);
                        flashPhaseB++;
                    }
                    else if (flashPhaseB == 1)
                    {
                        drawImageRegion(g, badgeX, badgeY, StageController.itemImage, 11, 16, 11, 11);
                        flashPhaseB++;
                    }
                    else if (flashPhaseB == 2)
                    {
                        drawImageRegion(g, badgeX, badgeY, StageController.itemImage, 22, 16, 11, 11);
                        flashPhaseB = 0;
                    }
                    drawText(g, equalsSign, itemX + 22, badgeY + (5 - font.getHeight() / 2));
                    drawText(g, String.valueOf(healItemCount), itemX + 22 + font.stringWidth(equalsSign) + 5, badgeY + (5 - font.getHeight() / 2));
                    drawImage(g, StageController.newBadgeImage, badgeX, badgeY + 16);
                    drawText(g, equalsSign, itemX + 22, badgeY + 16 + (5 - font.getHeight() / 2));
                    // Shows stageTicks as hours, minutes and seconds.
                    drawPlayTime(g, stageTicks, itemX + 22 + font.stringWidth(equalsSign) + 5, badgeY + 16 + (5 - font.getHeight() / 2));
                    g.setColor(0);
                    drawText(g, gradeLabel, screenWidth / 2, 93);
                    String gradeLetters[] = {
                        "A", "B", "C", "D", "E"
                    };

                    g.setColor(0xff0000);
                    // Grade letters A to E, indexed by difficultyLevel.
                    drawText(g, gradeLetters[difficultyLevel], screenWidth / 2 + font.stringWidth(gradeLabel) + 10, 94);
                    g.setColor(0x00ff00);
                    drawText(g, newWeaponLabel, 48, 109 + font.getHeight());

                    if (difficultyLevel < 3) {
                        // Runs on every frame. Repeats are harmless because addUnlockedWeapon
                        // returns at once for a weapon already held. The new entry is kept in
                        // memory until record 3 is next written.
                        addUnlockedWeapon(stageWeaponSets[difficultyLevel][enemyPick]);
                        drawOutlinedText(g, weaponNames[stageWeaponSets[difficultyLevel][enemyPick]], 24, 40 + imgWeaponIcons[selectedWeapon].getHeight(), 0x00ffffff, 0x000000ff, 0);
                        for (int i = 0; i < weaponCombos[stageWeaponSets[difficultyLevel][enemyPick]].length; i++) {
                            if (weaponCombos[stageWeaponSets[difficultyLevel][enemyPick]][i] > 0) {
                                drawImageRegion(g, screenWidth / 2 + 8 + i * 15, 40 + imgWeaponIcons[selectedWeapon].getHeight(), imgUi,
                                        18 + (weaponCombos[stageWeaponSets[difficultyLevel][enemyPick]][i] - 1) * 15, 40, 15, 12);
                            }
                        }
                    }

                    // The prompt shows for 2 frames out of every 5.
                    if (sceneStep < 2) {
                        g.setColor(0x00ffffff);
                        g.drawString(nextStagePrompt, screenWidth / 2, screenHeight - 4 - font.getHeight(), Graphics.HCENTER | Graphics.TOP);
                    }
                    if (sceneStep < 4) {
                        sceneStep++;
                    } else {
                        sceneStep = 0;
                    }
                }

                // The bars open to tick 9 and stay there.
                if (sceneTick < 9) {
                    sceneTick++;
                }
            }
            break;
            case 6:
            {
                // Game-over screen: bars, the game-over image, and the typed failure text with
                // retry and leave prompts.
                g.setColor(0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                drawImageRegion(g, 0, screenHeight / 3 * 2 - 10 + 5 * sceneTick, imgUi, 0, 23, imgUi.getWidth(), 7);
                drawImageRegion(g, 0, screenHeight / 3 * 2 - 10 - 5 * sceneTick, imgUi, 0, 34, imgUi.getWidth(), 6);
                String pilotLabel = "\u6218\u6597\u673a\u5e08\uff1a";
                String failedLabel = "\u4efb\u52a1\u5931\u8d25";

                if (sceneTick >= 7) {
                    for (int i = 0; i < 22; i++) {
                        drawImageRegion(g, i * 8, 9, imgUi2, 66, 36, 8, 20);
                        drawImageRegion(g, i * 8, screenHeight - 20, imgUi2, 54, 8, 8, 20);
                    }
                }

                if (sceneTick >= 9) {
                    drawOutlinedText(g, pilotLabel, 12, 9, 0xff0000, 0xffffff, 0);
                    drawOutlinedText(g, pilotNames[selectedWeapon], screenWidth - 12, 186, 0xff0000,
                            0xffffff, Graphics.RIGHT | Graphics.TOP);
                    // The image is centred vertically between y 29 and the top bar as the bars
                    // move.
                    drawImage(g, imgGameOver, screenWidth / 2 - imgGameOver.getWidth() / 2, (screenHeight / 3 * 2 - 10 - 5 * sceneTick - 29) / 2 - imgGameOver.getHeight() / 2 + 29);
                    g.setColor(16206600);
                    g.drawString(failedLabel, screenWidth / 2, 93, Graphics.HCENTER | Graphics.TOP);
                    drawTypewriterText(g, failedText, 12, 99 + font.getHeight(), 0x00ffffff, 0x00000000);
                }

                // The prompts appear once the text is fully typed and the bars are fully open.
                if (sceneTick < 9 && typedChars < failedText.toCharArray().length) {
                    sceneTick++;
                } else if (typedChars == failedText.toCharArray().length) {
                    if (sceneTick == 9)
                    {
                        drawOutlinedText(g, "\u7ee7\u7eed", 2, screenHeight - 25, 0, 0x00ffffff, Graphics.BOTTOM | Graphics.LEFT);
                        drawOutlinedText(g, "\u79bb\u5f00", screenWidth - 2, screenHeight - 25, 0, 0x00ffffff, Graphics.BOTTOM | Graphics.RIGHT);
                    }
                    // The soft keys are read straight from the latch, which keyReleased leaves set
                    // on this screen. Each frame closes the bars one step, and at 0 the chosen
                    // action runs and clears the latch.
                    if (pressedKey == KEY_SOFT_LEFT)
                    {
                        if (sceneTick > 0) {
                            sceneTick--;
                            break;
                        }
                        // Retry keeps stageIndex, score and letters, and replaces only the sprite
                        // and the stage for a new briefing.
                        sprites = null;
                        sprites = new CharacterSprite();
                        stage = null;
                        pressedKey = 0;
                        setState(STATE_BRIEFING);
                    }
                    else if (pressedKey == KEY_SOFT_RIGHT)
                    {
                        if (sceneTick > 0) {
                            sceneTick--;
                            break;
                        }
                        // Leaving drops every battle object and returns to the main menu.
                        stageView = null;
                        stage = null;
                        sprites = null;
                        skipRequested = false;
                        pressedKey = 0;
                        setState(STATE_MAIN_MENU);
                    }
                }
            }
            break;
            case 7:
            {
                // Help screen: a framed title, side ornaments, and helpLines from storyScroll.
                String title = "\u6e38\u620f\u8bf4\u660e";
                drawImageRegion(g, 0, 0, imgUi, 0, 23, imgUi.getWidth(), 7);
                drawImageRegion(g, 0, 33, imgUi, 0, 34, imgUi.getWidth(), 6);
                for (int i = 0; i < 22; i++) {
                    drawImageRegion(g, i * 8, 7, imgUi2, 70, 10, 8, 26);
                    drawImageRegion(g, i * 8, screenHeight - 8, imgUi2, 35, 9, 8, 8);
                }

                drawOutlinedText(g, title, screenWidth / 2, 7 + (13 - font.getHeight() / 2), 0, 15399720, Graphics.HCENTER | Graphics.TOP);
                for (int i = 0; i < 4; i++)
                {
                    drawImageRegion(g, 0, i * 61, imgUi2, 0, 0, 17, 28);
                    drawImageRegion(g, 0, 28 + i * 61, imgUi2, 0, 28, 11, 33);
                    drawImageMirroredX(g, screenWidth - 17, i * 61, imgUi2, 0, 0, 17, 28);
                    drawImageMirroredX(g, screenWidth - 11, 28 + i * 61, imgUi2, 0, 28, 11, 33);
                }
                g.setColor(0xffffff);
                int lastLine = 0;
                for (int i = storyScroll; i < helpLines.length; i++) {
                    // Lines start at y 49 and are spaced font height plus 4 apart, and are drawn
                    // while they fit above screenHeight - 18 - font height. For example, with a 12
                    // px font the limit is 190, so 9 lines fit.
                    if (49 + (font.getHeight() + 4) * (i - storyScroll) < screenHeight - 18 - font.getHeight()) {
                        g.drawString(helpLines[i], screenWidth / 2, 49 + (font.getHeight() + 4) * (i - storyScroll), Graphics.HCENTER | Graphics.TOP);
                        lastLine = i;
                    }
                }
                // The arrows and the two scroll flags come from what this frame drew. lastLine is
                // the last line that fitted.
                if (storyScroll > 0) {
                    canScrollUp = true;
                    drawImageRegion(g, screenWidth / 2 - 3, 42, imgUi2, 18, 12, 7, 4);
                } else {
                    canScrollUp = false;
                }
                if (lastLine < helpLines.length - 1) {
                    canScrollDown = true;
                    drawImageRegion(g, screenWidth / 2 - 3, screenHeight - 15, imgUi2, 18, 17, 7, 4);
                } else {
                    canScrollDown = false;
                }
            }
            break;
            case 8:
            {
                // Weapon list: each earned weapon's name and letters, with a separator under every
                // row, rows spaced font height plus 6 apart.
                String title = "\u6b66\u5668\u5e93";
                drawImageRegion(g, 0, 0, imgUi, 0, 23, imgUi.getWidth(), 7);
                drawImageRegion(g, 0, 33, imgUi, 0, 34, imgUi.getWidth(), 6);
                for (int i = 0; i < 22; i++) {
                    drawImageRegion(g, i * 8, 7, imgUi2, 62, 10, 8, 26);
                    drawImageRegion(g, i * 8, screenHeight - 8, imgUi2, 27, 9, 8, 8);
                }

                drawOutlinedText(g, title, screenWidth / 2, 7 + (13 - font.getHeight() / 2), 0xff0000, 0xffffff, Graphics.HCENTER | Graphics.TOP);
                for (int i = 0; i < 4; i++)
                {
                    drawImageRegion(g, 0, i * 61, imgUi2, 0, 0, 17, 28);
                    drawImageRegion(g, 0, 28 + i * 61, imgUi2, 0, 28, 11, 33);
                    drawImageMirroredX(g, screenWidth - 17, i * 61, imgUi2, 0, 0, 17, 28);
                    drawImageMirroredX(g, screenWidth - 11, 28 + i * 61, imgUi2, 0, 28, 11, 33);
                }
                // Unused (-1) entries draw only the separator. sceneTick is reused to hold the
                // last drawn unlocked index, which canScrollDown compares with the last one,
                // unlockedCount - 1.
                for (int i = recordScroll; i < unlockedWeapons.length; i++) {
                    if (49 + (font.getHeight() + 6) * (i - recordScroll) < screenHeight - 18 - font.getHeight()) {
                        if (unlockedWeapons[i] >= 0) {
                            drawOutlinedText(g, weaponNames[unlockedWeapons[i]], 24, 49 + (font.getHeight() + 6) * (i - recordScroll), 0x00ffffff, 0x000000ff, 0);
                            sceneTick = i;
                            for (int j = 0; j < weaponCombos[unlockedWeapons[i]].length; j++) {
                                if (weaponCombos[unlockedWeapons[i]][j] > 0) {
                                    drawImageRegion(g, screenWidth / 2 + 8 + j * 15, 49 + (font.getHeight() + 6) * (i - recordScroll), imgUi,
                                            18 + (weaponCombos[unlockedWeapons[i]][j] - 1) * 15, 40, 15, 12);
                                }
                            }
                        }
                        drawImageRegion(g, screenWidth / 2 + 12, 49 + (font.getHeight() + 6) * (i - recordScroll) + font.getHeight(), imgUi2, 11, 46, 54, 4);
                    }
                }
                if (recordScroll > 0) {
                    canScrollUp = true;
                    drawImageRegion(g, screenWidth / 2 - 3, 42, imgUi2, 18, 12, 7, 4);
                } else {
                    canScrollUp = false;
                }
                if (sceneTick < unlockedCount - 1) {
                    canScrollDown = true;
                    drawImageRegion(g, screenWidth / 2 - 3, screenHeight - 15, imgUi2, 18, 17, 7, 4);
                } else {
                    canScrollDown = false;
                }
            }
            break;
            case 9:
            {
                // Rankings: five frames, with the four ranking rows filled in. The top row's score
                // is red.
                String title = "\u6218\u7ee9\u8868";

                drawImageRegion(g, 0, 0, imgUi, 0, 23, imgUi.getWidth(), 7);
                drawImageRegion(g, 0, 33, imgUi, 0, 34, imgUi.getWidth(), 6);

                for (int i = 0; i < 22; i++)
                {
                    drawImageRegion(g, i * 8, 7, imgUi2, 62, 10, 8, 26);
                    drawImageRegion(g, i * 8, screenHeight - 8, imgUi2, 27, 9, 8, 8);
                }

                drawOutlinedText(g, title, screenWidth / 2, 7 + (13 - font.getHeight() / 2), 0xff0000, 0xffffff, Graphics.HCENTER | Graphics.TOP);
                for (int i = 0; i < 4; i++)
                {
                    drawImageRegion(g, 0, i * 61, imgUi2, 0, 0, 17, 28);
                    drawImageRegion(g, 0, 28 + i * 61, imgUi2, 0, 28, 11, 33);
                    drawImageMirroredX(g, screenWidth - 17, i * 61, imgUi2, 0, 0, 17, 28);
                    drawImageMirroredX(g, screenWidth - 11, 28 + i * 61, imgUi2, 0, 28, 11, 33);
                }
                for (int i = 0; i < 5; i++)
                {
                    drawImageRegion(g, 20, 46 + i * 28, imgUi2, 0, 61, imgUi2.getWidth(), 20);
                    drawImageRegion(g, screenWidth / 2 + 12, 62 + i * 28, imgUi2, 11, 46, 54, 4);
                    if (i < 4)
                    {
                        if (i == 0)
                            g.setColor(0xff0000);
                        else
                            g.setColor(0xffffff);

                        drawText(g, String.valueOf(rankings[i][1]), screenWidth / 2 + 18, 60 + i * 28 - font.getHeight());
                        drawImageRegion(g, 56, 53 + i * 28, imgUi, 145, 41, 6, 7);
                        drawImageRegion(g, 62, 53 + i * 28, imgUi, 85, 41, 6, 7);
                        // The craft sprite and digit come from the row's pilot index, so a
                        // CharacterSprite must exist. setState(STATE_SCOREBOARD) creates one.
                        switch (rankings[i][0])
                        {
                            case 0:
                                drawImageRegion(g, 24, 48 + i * 28, sprites.image, 0, 32, 23, 12);
                                drawImageRegion(g, 68, 53 + i * 28, imgUi, 91, 41, 6, 7);
                                break;
                            case 1:
                                drawImageRegion(g, 24, 50 + i * 28, sprites.image, 0, 23, 27, 9);
                                drawImageRegion(g, 68, 53 + i * 28, imgUi, 97, 41, 6, 7);
                                break;
                            case 2:
                                drawImageRegion(g, 24, 49 + i * 28, sprites.image, 8, 0, 7, 10);
                                drawImageRegion(g, 31, 49 + i * 28, sprites.image, 16, 0, 15, 10);
                                drawImageRegion(g, 68, 53 + i * 28, imgUi, 103, 41, 6, 7);
                                break;
                            case 3:
                                drawImageRegion(g, 24, 49 + i * 28, sprites.image, 0, 59, 22, 10);
                                drawImageRegion(g, 68, 53 + i * 28, imgUi, 109, 41, 6, 7);
                                break;
                        }
                    }
                }
            }
            break;
            case 10:
            {
                // Same layout as the help screen, scrolling creditsLines with creditsScroll.
                String title = "\u5236\u4f5c\u6210\u5458";
                drawImageRegion(g, 0, 0, imgUi, 0, 23, imgUi.getWidth(), 7);
                drawImageRegion(g, 0, 33, imgUi, 0, 34, imgUi.getWidth(), 6);
                for (int i = 0; i < 22; i++) {
                    drawImageRegion(g, i * 8, 7, imgUi2, 70, 10, 8, 26);
                    drawImageRegion(g, i * 8, screenHeight - 8, imgUi2, 35, 9, 8, 8);
                }

                drawOutlinedText(g, title, screenWidth / 2, 7 + (13 - font.getHeight() / 2), 0, 15399720, Graphics.HCENTER | Graphics.TOP);
                for (int i = 0; i < 4; i++)
                {
                    drawImageRegion(g, 0, i * 61, imgUi2, 0, 0, 17, 28);
                    drawImageRegion(g, 0, 28 + i * 61, imgUi2, 0, 28, 11, 33);
                    drawImageMirroredX(g, screenWidth - 17, i * 61, imgUi2, 0, 0, 17, 28);
                    drawImageMirroredX(g, screenWidth - 11, 28 + i * 61, imgUi2, 0, 28, 11, 33);
                }
                g.setColor(0xffffff);
                int lastLine = 0;
                for (int i = creditsScroll; i < creditsLines.length; i++) {
                    if (49 + (font.getHeight() + 4) * (i - creditsScroll) < screenHeight - 18 - font.getHeight()) {
                        g.drawString(creditsLines[i], screenWidth / 2, 49 + (font.getHeight() + 4) * (i - creditsScroll), Graphics.HCENTER | Graphics.TOP);
                        lastLine = i;
                    }
                }
                if (creditsScroll > 0) {
                    canScrollUp = true;
                    drawImageRegion(g, screenWidth / 2 - 3, 42, imgUi2, 18, 12, 7, 4);
                } else {
                    canScrollUp = false;
                }
                if (lastLine < creditsLines.length - 1) {
                    canScrollDown = true;
                    drawImageRegion(g, screenWidth / 2 - 3, screenHeight - 15, imgUi2, 18, 17, 7, 4);
                } else {
                    canScrollDown = false;
                }
            }
            break;
            case 11:
            {
                // Episode 3 ending: the final map with endingLines scrolling up one line every 5
                // frames.
                if (episode == 3) {
                    stageView.paint(g);

                    for (int i = 0; i < 22; i++) {
                        drawImageRegion(g, i * 8, 7, imgUi2, 62, 10, 8, 26);
                        drawImageRegion(g, i * 8, screenHeight - 8, imgUi2, 27, 9, 8, 8);
                    }

                    for (int i = 0; i < 4; i++)
                    {
                        drawImageRegion(g, 0, i * 61, imgUi2, 0, 0, 17, 28);
                        drawImageRegion(g, 0, 28 + i * 61, imgUi2, 0, 28, 11, 33);
                        drawImageMirroredX(g, screenWidth - 17, i * 61, imgUi2, 0, 0, 17, 28);
                        drawImageMirroredX(g, screenWidth - 11, 28 + i * 61, imgUi2, 0, 28, 11, 33);
                    }
                    g.setColor(16659413);
                    int lastLine = 0;
                    for (int i = endingScroll; i < endingLines.length; i++)
                    {
                        if (40 + (font.getHeight() + 4) * (i - endingScroll) < screenHeight - 18 - font.getHeight())
                        {
                            g.drawString(endingLines[i], screenWidth / 2, 40 + (font.getHeight() + 4) * (i - endingScroll), Graphics.HCENTER | Graphics.TOP);
                            lastLine = i;
                        }
                    }
                    // The handler reads this to allow leaving only once the last line is visible.
                    canScrollDown = lastLine < endingLines.length - 1;
                    if (lastLine < endingLines.length - 1)
                    {
                        if (sceneStep == 4)
                        {
                            sceneStep = 0;
                            endingScroll++;
                        }
                        else
                        {
                            sceneStep++;
                        }
                    }
                    // Once the last line shows, sceneStep counts on to 15. The game then returns
                    // to the main menu with episode 1 and stage 0.
                    if (lastLine == endingLines.length - 1)
                    {
                        if (sceneStep == 15)
                        {
                            sceneStep = 0;
                            endingScroll = 0;
                            episode = 1;
                            stageIndex = 0;
                            setState(STATE_MAIN_MENU);
                            break;
                        }
                        sceneStep++;
                    }
                    break;
                }

                // Dialogue ending for episodes 1 and 2: bars open, then six typed pages that
                // alternate between speakers.
                g.setColor(0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                drawImageRegion(g, 0, screenHeight / 3 * 2 - 10 + 5 * sceneTick, imgUi, 0, 23, imgUi.getWidth(), 7);
                drawImageRegion(g, 0, screenHeight / 3 * 2 - 10 - 5 * sceneTick, imgUi, 0, 34, imgUi.getWidth(), 6);

                String pilotLabel = "\u6218\u6597\u673a\u5e08\uff1a";
                String officerLabel = "\u7a7a\u519b\u4e2d\u6821\uff1a";

                if (sceneTick >= 7) {
                    for (int i = 0; i < 22; i++) {
                        drawImageRegion(g, i * 8, 9, imgUi2, 66, 36, 8, 20);
                        drawImageRegion(g, i * 8, screenHeight - 20, imgUi2, 54, 8, 8, 20);
                    }
                }

                if (sceneTick >= 9)
                {
                    if (sceneStep % 2 == 0) {
                        drawOutlinedText(g, officerLabel, 12, 9, 0xff0000, 0xffffff, 0);
                        drawOutlinedText(g, "\u6cd5\u9732\u827e\u96f7", screenWidth - 12, 186, 0xff0000,
                                0xffffff, Graphics.RIGHT | Graphics.TOP);
                        drawImage(g, imgWeaponIcons[4], 6, 33);
                    } else {
                        drawOutlinedText(g, pilotLabel, 12, 9, 0xff0000, 0xffffff, 0);
                        drawOutlinedText(g, pilotNames[selectedWeapon], screenWidth - 12, 186, 0xff0000,
                                0xffffff, Graphics.RIGHT | Graphics.TOP);
                        drawImage(g, imgWeaponIcons[selectedWeapon], 6, 33);
                    }
                    g.setColor(0);
                    g.fillRect(0, screenHeight - 9, screenWidth, 9);

                    drawTypewriterText(g, endingPages[selectedWeapon][sceneStep], 44, 99 + font.getHeight(), 0x00ffffff, 0x00000001);
                }
                // Each page waits 20 frames after typing, then the next page starts typing from
                // its first character.
                if (sceneTick < 9 && typedChars < endingPages[selectedWeapon][sceneStep].toCharArray().length) {
                    sceneTick++;
                }
                else if (typedChars == endingPages[selectedWeapon][sceneStep].toCharArray().length)
                {
                    if (sceneStep < endingPages[selectedWeapon].length - 1) {
                        if (waitTicks >= 20)
                        {
                            waitTicks = 0;
                            sceneStep++;
                            typedChars = 0;
                        }
                        else
                        {
                            waitTicks++;
                        }
                    }
                    else
                    {
                        if (waitTicks >= 20)
                        {
                            // skipRequested is cleared on entering the ending and no ending key
                            // sets it, so after the last page's wait the next episode begins at
                            // once.
                            if (sceneTick > 0 && skipRequested)
                            {
                                sceneTick--;
                            }
                            else
                            {
                                // Moving to the next episode unlocks it in storage when it is new.
                                // For example, finishing episode 1 sets unlockedEpisode to 1,
                                // which later gives a two-entry level menu.
                                episode++;
                                stageIndex = 0;
                                if (unlockedEpisode < episode - 1)
                                {
                                    unlockedEpisode = episode - 1;
                                    saveRecords(2);
                                }
                                skipRequested = false;
                                setState(STATE_BRIEFING);
                            }
                        }
                        else
                        {
                            waitTicks++;
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * Draws the first typedChars characters of the text on a grid of 14 px cells with rows font
     * height plus 2 apart, then reveals one more character. The caller must reset typedChars
     * before a new text.
     */
    public void drawTypewriterText(Graphics g, String text, int x, int y, int color, int color2) {
        char[] textArray = text.toCharArray();
        for (int i = 0; i < typedChars; i++) {
            int px = 0;
            int py = 0;

            // There are (screenWidth - x)/14 characters per row. For example, at x 12 a row holds
            // 11, so character 25 falls in row 2, column 3, at x 54.
            lineRow = i / ((screenWidth - x) / 14);
            lineCol = i - ((screenWidth - x) / 14) * lineRow;
            px = x + lineCol * 14;
            py = y + lineRow * (font.getHeight() + 2);

            g.setColor(color);
            g.drawChar(textArray[i], px, py, Graphics.TOP | Graphics.LEFT);
        }
        if (typedChars < textArray.length) {
            typedChars++;
        }
    }

    // playTick counts 100 ms frames
    void drawPlayTime(Graphics g, int playTick, int x, int y) {
        String hString = "";
        String mString = "";
        String sString = "";
        int hour = 0;
        int min = 0;
        int sec = 0;
        // With 36000 ticks per hour, 600 per minute and 10 per second, 7500 ticks give "00 : 12 :
        // 30".
        hour = playTick / (10 * 60 * 60);
        min = (playTick - hour * 10 * 60 * 60) / (10 * 60);
        sec = (playTick - hour * 10 * 60 * 60 - min * 10 * 60) / (10);

        if (hour < 10) {
            hString = "0" + String.valueOf(hour);
        } else {
            hString = String.valueOf(hour);
        }

        if (min < 10) {
            mString = "0" + String.valueOf(min);
        } else {
            mString = String.valueOf(min);
        }

        if (sec < 10) {
            sString = "0" + String.valueOf(sec);
        } else {
            sString = String.valueOf(sec);
        }

        drawText(g, hString + " : " + mString + " : " + sString, x, y);
    }

    //过渡效果
    void drawStateTransition(Graphics g, byte destState) {
        // A black ellipse grows 4 px per frame around the screen centre. When the vertical radius
        // reaches 140, after 35 steps, it resets, clears the latched key and briefingTicks, and
        // enters the destination state.
        g.setColor(0);
        g.fillArc(screenWidth / 2 - arcRadiusX, screenHeight / 2 - arcRadiusY, arcRadiusX * 2, arcRadiusY * 2, 0, 360);
        if (arcRadiusY < screenHeight / 2 + 30) {
            arcRadiusX += 4;
            arcRadiusY += 4;
        } else {
            arcRadiusX = 0;
            arcRadiusY = 0;
            pressedKey = 0;
            briefingTicks = 0;
            setState(destState);
        }
    }

    private void openRecordStore(int index) {
        try {
            // Opens without creating. When the store does not exist the exception is dropped and
            // recordStore keeps its old value, which callers read as null after a closed store.
            recordStore = RecordStore.openRecordStore(recordNames[index], false);
        } catch (Exception e) {
        }
    }

    private void closeRecordStore() {
        if (recordStore == null) {
            return;
        }
        try {
            // recordStore is set to null only after a successful close, which is what the next
            // open relies on.
            recordStore.closeRecordStore();
            recordStore = null;
        } catch (Exception e) {
            System.out.println("close_catch");
        }
    }

    // 0: saved game, 1: rankings, 2: unlocked episode, 3: unlocked weapons, 4: bought pilots
    private void loadRecords(int index) {
        // Record 1 of each store holds all its data. When the store does not exist, indexes 0, 1,
        // 3 and 4 fall back to no save, default rankings, no weapons and no purchases, and index 2
        // leaves unlockedEpisode as it is.
        openRecordStore(index);
        if (recordStore == null) {
            if (index == 0) {
                hasSave = 0;
            } else if (index == 1) {
                for (int i = 0; i < 4; i++) {
                    rankings[i][0] = i;
                    rankings[i][1] = 0;
                }
            } else if (index == 3) {
                for (int i = 0; i < unlockedWeapons.length; i++) {
                    unlockedWeapons[i] = -1;
                }
                unlockedCount = 0;
            } else if (index == 4) {
                for (int i = 0; i < weaponUnlocked.length; i++) {
                    weaponUnlocked[i] = 0;
                }
            }
            return;
        }
        try {
            // Saved game layout: stage byte, craft byte, energy int, score int, then four letter
            // ints.
            if (index == 0) {
                hasSave = 1;
                byte[] record = recordStore.getRecord(1);
                ByteArrayInputStream stream = new ByteArrayInputStream(record);
                DataInputStream input = new DataInputStream(stream);
                savedStage = input.readByte();
                savedWeapon = input.readByte();
                savedEnergy = input.readInt();
                savedScore = input.readInt();
                for (int i = 0; i < StageController.collectedLetters.length; i++) {
                    savedWeaponSlots[i] = input.readInt();
                }
                stream.close();
                input.close();
            } else if (index == 1) {
                // Rankings layout: four pairs of a pilot byte followed by a score int.
                byte[] record = recordStore.getRecord(1);
                ByteArrayInputStream stream = new ByteArrayInputStream(record);
                DataInputStream input = new DataInputStream(stream);
                for (int i = 0; i < 4; i++) {
                    rankings[i][0] = input.readByte();
                    rankings[i][1] = input.readInt();
                }
                stream.close();
                input.close();
            } else if (index == 2) {
                // The unlocked episode is the record's first byte.
                unlockedEpisode = recordStore.getRecord(1)[0];
            } else if (index == 3) {
                // Reads 34 weapon ints and counts those that are not -1 into unlockedCount.
                byte[] record = recordStore.getRecord(1);
                ByteArrayInputStream stream = new ByteArrayInputStream(record);
                DataInputStream input = new DataInputStream(stream);
                unlockedCount = 0;
                for (int i = 0; i < unlockedWeapons.length; i++) {
                    unlockedWeapons[i] = input.readInt();
                    if (unlockedWeapons[i] >= 0) {
                        unlockedCount++;
                    }
                }
            } else if (index == 4) {
                // Ten purchase bytes, one per craft index.
                byte[] record = recordStore.getRecord(1);
                ByteArrayInputStream stream = new ByteArrayInputStream(record);
                DataInputStream input = new DataInputStream(stream);
                for (int i = 0; i < weaponUnlocked.length; i++) {
                    weaponUnlocked[i] = input.readByte();
                }
            }
            closeRecordStore();
        } catch (Exception e) {
            // On a read error the fields read so far keep their new values, and the store is still
            // closed.
            System.out.println("read_catch");
            e.printStackTrace();
            closeRecordStore();
        }
    }

    private void saveRecords(int index) {
        openRecordStore(index);
        try {
            // A store that does not exist is created with a 1-byte placeholder, so that record 1
            // exists for the setRecord below.
            if (recordStore == null) {
                recordStore = RecordStore.openRecordStore(this.recordNames[index], true);
                byte[] data = new byte[1];
                data[0] = 0;
                recordStore.addRecord(data, 0, data.length);
            }
            // Each index is written in the layout loadRecords reads back. Saving the game also
            // sets hasSave, so the next menu shows the continue option.
            if (index == 0) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                DataOutputStream output = new DataOutputStream(stream);
                output.writeByte(stageIndex);
                output.writeByte(selectedWeapon);
                output.writeInt(CharacterSprite.energy);
                output.writeInt(score);
                for (int i = 0; i < StageController.collectedLetters.length; i++) {
                    output.writeInt(StageController.collectedLetters[i]);
                }
                output.close();
                recordStore.setRecord(1, stream.toByteArray(), 0, stream.toByteArray().length);
                hasSave = 1;
            } else if (index == 1) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                DataOutputStream output = new DataOutputStream(stream);
                for (int i = 0; i < 4; i++) {
                    output.writeByte(rankings[i][0]);
                    output.writeInt(rankings[i][1]);
                }
                output.close();
                byte[] data = stream.toByteArray();
                recordStore.setRecord(1, data, 0, data.length);
            } else if (index == 2) {
                byte[] data = new byte[1];
                data[0] = (byte) unlockedEpisode;
                recordStore.setRecord(1, data, 0, data.length);
            } else if (index == 3) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                DataOutputStream output = new DataOutputStream(stream);
                for (int i = 0; i < unlockedWeapons.length; i++) {
                    output.writeInt(unlockedWeapons[i]);
                }
                output.close();
                byte[] data = stream.toByteArray();
                recordStore.setRecord(1, data, 0, data.length);
            } else if (index == 4) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                DataOutputStream output = new DataOutputStream(stream);
                for (int i = 0; i < weaponUnlocked.length; i++) {
                    output.writeByte(weaponUnlocked[i]);
                }
                output.close();
                byte[] data = stream.toByteArray();
                recordStore.setRecord(1, data, 0, data.length);
            }
            closeRecordStore();
        } catch (Exception e) {
            System.out.println("write_catch");
            e.printStackTrace();
            closeRecordStore();
        }
    }

    // moves the ranking entry up while its score beats the one above it
    void sortRanking(int index) {
        // Moves a row up while its score beats the row above. For example, scores
        // {500,300,200,100} with row 2 raised to 400 become {500,400,300,100}, and the bubbling
        // stops below 500.
        if (index > 0) {
            if (rankings[index][1] > rankings[index - 1][1]) {
                int pilot = rankings[index - 1][0];
                int best = rankings[index - 1][1];
                rankings[index - 1][0] = rankings[index][0];
                rankings[index - 1][1] = rankings[index][1];
                rankings[index][0] = pilot;
                rankings[index][1] = best;
                sortRanking(index - 1);
            }
        }
    }

    /**
     * Returns at the first entry equal to the weapon, or at the first -1. In that case it writes
     * at index unlockedCount, which for a list filled only by this method is that same first -1
     * slot. A full list adds nothing.
     */
    static void addUnlockedWeapon(int weapon) {
        for (int i = 0; i < unlockedWeapons.length; i++) {
            if (unlockedWeapons[i] == weapon) {
                return;
            }
            if (unlockedWeapons[i] == -1) {
                unlockedWeapons[unlockedCount] = weapon;
                unlockedCount++;
                return;
            }
        }
    }

    // Sends the purchase SMS and marks the pending pilot as bought on success.
    public boolean sendSms() {
        // Callers do not use the returned boolean; the outcome is reported through commandState
        // and the form it rebuilds.
        String payload = "YOUR_BILLING_CODE";
        String number = "0000000000";
        MessageConnection connection;
        try {
            String address = "sms://" + number;
            connection = (MessageConnection) Connector.open(address);
            TextMessage message = (TextMessage) connection.newMessage("text");
            message.setAddress(address);
            message.setPayloadText(payload);
            connection.send(message);
        } catch (Throwable e) {
            // Any failure while opening or sending returns to the offer, so the player can try
            // again.
            commandState = 0;
            updateCommands();
            return false;
        }
        if (connection != null) {
            try {
                connection.close();
            } catch (Exception e) {
                return false;
            }
            // After a successful send and close the form shows the success page, and the craft is
            // marked as bought (value 8) and written to storage before the player presses OK.
            commandState = 2;
            weaponUnlocked[pendingWeapon] = 8;
            saveRecords(4);
            updateCommands();
            return false;
        }
        commandState = -2;
        updateCommands();
        return false;
    }

    /**
     * Every call removes the commands the target state does not use, clears the text and adds the
     * new page. The form is attached only when the armory shows it.
     */
    public void updateCommands() {
        if (form == null) {
            form = new Form("SMS");
        }
        if (sendCommand == null) {
            // The command types are MIDP constants: Send and Yes are OK (4), Back and No are BACK
            // (2), and Confirm is CANCEL (3).
            sendCommand = new Command("\u53d1\u9001", 4, 1);
        }
        if (backCommand == null) {
            backCommand = new Command("\u8fd4\u56de", 2, 1);
        }
        if (yesCommand == null) {
            yesCommand = new Command("\u662f", 4, 1);
        }
        if (noCommand == null) {
            noCommand = new Command("\u5426", 2, 1);
        }
        if (okCommand == null) {
            okCommand = new Command("\u786e\u8ba4", 3, 1);
        }
        switch (commandState) {
            case -2:
                form.removeCommand(sendCommand);
                form.removeCommand(backCommand);
                form.removeCommand(yesCommand);
                form.removeCommand(noCommand);
                form.deleteAll();
                form.addCommand(okCommand);
                form.setCommandListener(this);
                form.append("\u53d1\u9001\u5931\u8d25\u8bf7\u7a0d\u5019\u518d\u8bd5!\u4efb\u610f\u952e\u8fd4\u56de\u53d1\u9001\u754c\u9762");
                break;
            case -1:
                form.removeCommand(okCommand);
                form.removeCommand(sendCommand);
                form.removeCommand(backCommand);
                form.deleteAll();
                form.addCommand(yesCommand);
                form.addCommand(noCommand);
                form.setCommandListener(this);
                form.append("\u786e\u5b9a\u8fd4\u56de\u4e3b\u83dc\u5355\u5417\uff1f");
                break;
            case 0:
                form.removeCommand(okCommand);
                form.removeCommand(yesCommand);
                form.removeCommand(noCommand);
                form.deleteAll();
                form.addCommand(sendCommand);
                form.addCommand(backCommand);
                form.setCommandListener(this);
                form.append("\u534e\u4e3d\u7684\u7a7a\u4e2d\u6fc0\u6218\u5728\u7b49\u5f85\u4f60\u7684\u53c2\u4e0e\uff0c\u9009\u62e9\u4f60\u559c\u6b22\u7684\u89d2\u8272\u5f00\u59cb\u6e38\u620f\u5427\u3002\u6bcf\u4e2a\u89d2\u8272\u6536\u8d392\u5143\uff0c\u4e00\u6b21\u6027\u6536\u8d39\u5c06\u53ef\u4ee5\u6c38\u8fdc\u4f7f\u7528\u3002\u8d76\u7d27\u53d1\u9001\u77ed\u4fe1\u5373\u53ef\u5f00\u59cb\u6e38\u620f\u3002");
                break;
            // While sending, every command is removed so nothing can be pressed. sendSms then
            // calls back into this method with state 0, 2 or -2 to show the result.
            case 1:
                form.removeCommand(okCommand);
                form.removeCommand(yesCommand);
                form.removeCommand(noCommand);
                form.removeCommand(sendCommand);
                form.removeCommand(backCommand);
                form.deleteAll();
                form.append("\u53d1\u9001\u4e2d\u8bf7\u7b49\u5f85\u2026\u2026\u2026\u2026");
                sendSms();
                break;
            case 2:
                form.removeCommand(sendCommand);
                form.removeCommand(backCommand);
                form.removeCommand(yesCommand);
                form.removeCommand(noCommand);
                form.deleteAll();
                form.addCommand(okCommand);
                form.setCommandListener(this);
                form.append("\u53d1\u9001\u6210\u529f\u8bf7\u7ee7\u7eed\u6e38\u620f!\u4efb\u610f\u952e\u7ee7\u7eed\u6e38\u620f");
                break;
        }
    }
}
