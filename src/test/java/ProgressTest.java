/*
 * Plays the game's progression through Phone. The tests run in name order, a to g and then z, on
 * the one game that @BeforeClass starts and on shared record stores, so later tests depend on
 * earlier ones: d's rankings feed e, e's tier feeds f, and z reads back everything. Helpers skip
 * real play: killLastEnemy rewrites StageController statics and, through reflection, the stage's
 * private enemy Vector, and writeSave or Phone.write plant records before the menu reads them.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Stage clear, results, continue, rankings, tier endings and level select, in play order. Each
 * job starts from the main menu with the records it needs; the last test restarts the game and
 * reads back what the jobs before it wrote.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProgressTest {
    /**
     * Reads Phone.canvas on each call, so it follows the new canvas that restart installs.
     */
    static GameCanvas c() {
        return Phone.canvas;
    }

    @BeforeClass
    public static void start() {
        Phone.start();
        // Up to 300 ticks for the start-up screens to reach the title.
        Phone.untilState(GameCanvas.STATE_TITLE, 300);
        // Sound off, as the sound menu leaves it: the host takes seconds to start each track.
        GameCanvas.soundEnabled = false;
    }

    static void mainMenu() {
        Phone.serially(() -> c().setState(GameCanvas.STATE_MAIN_MENU));
        // Gives the menu one tick after the direct state change, before any key is sent.
        Phone.frames(1);
    }

    /** Main menu: start, skip the story, choose the pilot (bought) and go into battle. */
    static void newGame(int pilot) throws Exception {
        // Marked as bought first, so choosing this pilot goes on to the briefing instead of the
        // purchase form that PurchaseTest exercises.
        Phone.buy(pilot);
        mainMenu();
        Phone.press(GameCanvas.KEY_FIRE);
        Phone.untilState(GameCanvas.STATE_STORY, 5);
        Phone.press(GameCanvas.KEY_FIRE);
        assertEquals(GameCanvas.STATE_ARMORY, GameCanvas.currentState);
        // The loop ends only when the armory cycles onto pilot (0 to 3, as PurchaseTest shows), so
        // other values never end it.
        while (GameCanvas.selectedWeapon != pilot) {
            Phone.press(GameCanvas.KEY_RIGHT);
        }
        Phone.press(GameCanvas.KEY_FIRE);
        toBattle();
    }

    /** Briefing: once the text is typed and 20 frames passed, a key starts the battle. */
    static void toBattle() {
        Phone.untilState(GameCanvas.STATE_BRIEFING, 5);
        // The 400-tick bound covers the typing of the briefing text.
        Phone.until(() -> c().waitTicks >= 20, 400);
        Phone.press(GameCanvas.KEY_FIRE);
        Phone.untilState(GameCanvas.STATE_BATTLE, 100);
    }

    static Vector enemies() {
        try {
            // The field is private. The returned Vector is the stage's own live list, so edits to
            // it change the running stage.
            Field f = StageController.class.getDeclaredField("enemies");
            f.setAccessible(true);
            return (Vector) f.get(c().stage);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sets up the stage's end as the game reaches it: every checkpoint but the last passed, the
     * last enemy alone on the field and done exploding (state 3). The stage's own update counts
     * that kill, reaches the last checkpoint and sets stageEnding.
     */
    static void killLastEnemy() {
        // Waits until at least one enemy has spawned, because elementAt(0) below needs one.
        Phone.until(() -> enemies().size() > 0, 500);
        Phone.serially(() -> {
            int[] checkpoints = c().stage.checkpointIndices[GameCanvas.stageIndex];
            // Puts the stage at its last checkpoint with the kill count one short. With
            // checkpoints {5, 12, 20}, waveIndex becomes 2 and killCount 19; the stage's update
            // then counts the exploding enemy as kill 20.
            StageController.waveIndex = checkpoints.length - 1;
            StageController.killCount = checkpoints[checkpoints.length - 1] - 1;
            Vector enemies = enemies();
            // Keeps the first enemy and drops the rest, so the field holds only the one that is
            // about to be counted.
            Object last = enemies.elementAt(0);
            enemies.removeAllElements();
            enemies.addElement(last);
            ((Actor) last).setState((byte) 3);
        });
        Phone.until(() -> GameCanvas.stageEnding, 5);
    }

    /** From battle: the stage ends, the clear screen types its text and a key closes it. */
    static void clearStage() {
        killLastEnemy();
        Phone.untilState(GameCanvas.STATE_STAGE_CLEAR, 100);
        Phone.until(() -> c().waitTicks >= 20, 400);
        Phone.press(GameCanvas.KEY_FIRE);
        // Waits for any state other than stage clear, since what follows is either the next
        // stage's intro or a tier ending.
        Phone.until(() -> GameCanvas.currentState != GameCanvas.STATE_STAGE_CLEAR, 30);
    }

    @Test
    public void a_stageClearWaitsTypesClosesAdvancesAndSaves() throws Exception {
        newGame(2);
        // The main menu wrote the weapon list; here only the stage clear may write it.
        RecordStore.deleteRecordStore("data4");
        killLastEnemy();
        // 40 more frames of battle, then the transition.
        Phone.until(() -> c().briefingTicks == 40, 60);
        assertEquals(GameCanvas.STATE_BATTLE, GameCanvas.currentState);
        Phone.untilState(GameCanvas.STATE_STAGE_CLEAR, 60);
        final int length = c().missionSuccess[0].length();
        // The clear screen must finish typing all of missionSuccess[0] before its 20-tick wait is
        // checked.
        Phone.until(() -> c().typedChars == length, 100);
        Phone.until(() -> c().waitTicks >= 20, 40);
        Phone.press(GameCanvas.KEY_FIRE);
        Phone.untilState(GameCanvas.STATE_STAGE_INTRO, 30);
        assertEquals(1, GameCanvas.stageIndex);
        // Reads the save in writeSave's layout: stage byte, pilot byte, energy int, score int.
        DataInputStream save = Phone.read("data1");
        assertEquals(1, save.readByte());
        assertEquals(2, save.readByte());
        assertEquals(CharacterSprite.energy, save.readInt());
        assertEquals(GameCanvas.score, save.readInt());
        // The weapon list written by the stage clear must be exactly 136 bytes long.
        assertEquals(34 * 4, Phone.read("data4").available());
    }

    @Test
    public void b_resultsGradeAQuickClearAddTheRewardAndOpenTheNextBriefing() throws Exception {
        newGame(0);
        clearStage();
        assertEquals(GameCanvas.STATE_STAGE_INTRO, GameCanvas.currentState);
        assertEquals(0, c().difficultyLevel);
        // The reward is the entry of stage 0's weapon set at enemyPick.
        final int reward = c().stageWeaponSets[0][c().enemyPick];
        // Lets the results scene run 9 ticks before checking that the reward was added to the
        // unlocked list.
        Phone.until(() -> c().sceneTick >= 9, 20);
        boolean listed = false;
        for (int i = 0; i < GameCanvas.unlockedCount; i++) {
            listed |= GameCanvas.unlockedWeapons[i] == reward;
        }
        assertTrue(listed);
        // NUM5 on the intro goes straight to stage 1's briefing.
        Phone.press(GameCanvas.KEY_NUM5);
        assertEquals(GameCanvas.STATE_BRIEFING, GameCanvas.currentState);
        assertEquals(1, GameCanvas.stageIndex);
    }

    /** Store 0: stage and pilot (bytes), energy, score and four letters (ints). */
    static void writeSave(int stage, int pilot, int energy, int score, int[] letters) throws Exception {
        // 26 bytes in all: 1 + 1 + 4 + 4 + 4 × 4.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(data);
        out.writeByte(stage);
        out.writeByte(pilot);
        out.writeInt(energy);
        out.writeInt(score);
        for (int i = 0; i < 4; i++) {
            out.writeInt(letters[i]);
        }
        Phone.write("data1", data.toByteArray());
    }

    static void moveTo(int entry) {
        // Presses only down; the loop ends only once repeated down presses bring menuCursor to
        // entry.
        while (GameCanvas.menuCursor != entry) {
            Phone.press(GameCanvas.KEY_DOWN);
        }
    }

    /** Main menu with a save: continue (entry 1) opens the saved stage's briefing. */
    static void continueGame() {
        mainMenu();
        moveTo(1);
        Phone.press(GameCanvas.KEY_FIRE);
        assertEquals(GameCanvas.STATE_BRIEFING, GameCanvas.currentState);
    }

    @Test
    public void c_continueRestoresTheSaveAndTheOtherEntriesStillLeadWhereTheyDid() throws Exception {
        writeSave(2, 3, 250, 1234, new int[] {4, 1, 2, 0});
        mainMenu();
        // With a save present the main menu has 8 entries; StartTest, on a new game with no save,
        // sees 7.
        assertEquals(8, GameCanvas.mainMenuItems.length);
        byte[] leads = {GameCanvas.STATE_SCORE, GameCanvas.STATE_SCOREBOARD, GameCanvas.STATE_SOUND_MENU,
            GameCanvas.STATE_HELP_MENU, GameCanvas.STATE_HELP_TEXT};
        // Entries 2 to 6 each open their screen, and the right soft key brings each one back to
        // the main menu.
        for (int i = 0; i < leads.length; i++) {
            moveTo(i + 2);
            Phone.press(GameCanvas.KEY_FIRE);
            assertEquals(leads[i], GameCanvas.currentState);
            Phone.press(GameCanvas.KEY_SOFT_RIGHT);
            assertEquals(GameCanvas.STATE_MAIN_MENU, GameCanvas.currentState);
        }
        continueGame();
        // Every field of the planted save (stage 2, pilot 3, 250 energy, score 1234, letters) must
        // come back from continue.
        assertEquals(2, GameCanvas.stageIndex);
        assertEquals(3, GameCanvas.selectedWeapon);
        assertEquals(250, CharacterSprite.energy);
        assertEquals(1234, GameCanvas.score);
        assertEquals("[4, 1, 2, 0]", Arrays.toString(StageController.collectedLetters));
        toBattle();
    }

    static String rankings() {
        return Arrays.deepToString(c().rankings);
    }

    static String storedRankings() throws Exception {
        DataInputStream in = Phone.read("data2");
        // Four rows, each a pilot byte followed by a best-score int, in the same order d_ writes
        // them.
        int[][] rows = new int[4][2];
        for (int i = 0; i < 4; i++) {
            rows[i][0] = in.readByte();
            rows[i][1] = in.readInt();
        }
        return Arrays.deepToString(rows);
    }

    @Test
    public void d_gameOverAndLeavingRaiseThePilotsBestKeepTheRowsSortedAndWriteStore1() throws Exception {
        // Store 1: four rows of pilot (byte) and best score (int).
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(rows);
        // Sorted by score, highest first, one row per pilot.
        int[][] best = {{2, 900}, {0, 500}, {1, 300}, {3, 100}};
        for (int i = 0; i < 4; i++) {
            out.writeByte(best[i][0]);
            out.writeInt(best[i][1]);
        }
        Phone.write("data2", rows.toByteArray());
        newGame(1);
        assertEquals("[[2, 900], [0, 500], [1, 300], [3, 100]]", rankings());
        // Points earned in the battle, then the ship is shot down.
        GameCanvas.score = 700;
        // Damage equal to the current energy takes it all, for example 250 down to 0, so the ship
        // is lost.
        Phone.serially(() -> c().sprites.takeDamage(CharacterSprite.energy));
        Phone.untilState(GameCanvas.STATE_GAME_OVER, 100);
        // Pilot 1's best rises from 300 to 700 and its row moves above pilot 0's 500; the rows
        // stay sorted and there is still one row per pilot.
        assertEquals("[[2, 900], [1, 700], [0, 500], [3, 100]]", rankings());
        assertEquals(rankings(), storedRankings());

        newGame(3);
        GameCanvas.score = 950;
        // The left soft key during battle opens the pause menu.
        Phone.press(GameCanvas.KEY_SOFT_LEFT);
        assertEquals(GameCanvas.STATE_PAUSE_MENU, GameCanvas.currentState);
        moveTo(3);
        Phone.press(GameCanvas.KEY_FIRE);
        assertEquals(GameCanvas.STATE_MAIN_MENU, GameCanvas.currentState);
        // Leaving from the pause menu raises pilot 3 from 100 to 950, which is now the top row;
        // only the stored copy is checked here.
        assertEquals("[[3, 950], [2, 900], [1, 700], [0, 500]]", storedRankings());
    }

    @Test
    public void e_tierEndingTypesTheDialogueUnlocksTheTierAndStartsTheNextOne() throws Exception {
        // Stage 3 of the first tier. Score 5000 plus what the clear adds beats pilot 2's 900 from
        // d_, so pilot 2 takes the top row.
        writeSave(3, 2, 200, 5000, new int[] {3, 0, 0, 0});
        continueGame();
        toBattle();
        clearStage();
        assertEquals(GameCanvas.STATE_ENDING, GameCanvas.currentState);
        // The best score so far (rankings from the test before) is beaten.
        assertEquals("[2, " + GameCanvas.score + "]", Arrays.toString(c().rankings[0]));
        assertTrue(GameCanvas.imgWeaponIcons[2] != null && GameCanvas.imgWeaponIcons[4] != null);
        final String[] pages = c().endingPages[2];
        for (int i = 0; i < pages.length; i++) {
            final int page = i;
            // Each page, in order, must be the current one and be fully typed before the next is
            // awaited.
            Phone.until(() -> c().sceneStep == page && c().typedChars == pages[page].length(), 200);
        }
        Phone.untilState(GameCanvas.STATE_BRIEFING, 30);
        assertEquals(2, GameCanvas.episode);
        assertEquals(0, GameCanvas.stageIndex);
        assertEquals(1, c().unlockedEpisode);
        // The unlocked tier is stored as the first byte of data3.
        assertEquals(1, Phone.read("data3").readByte());
    }

    @Test
    public void f_levelSelectOpensFromTheFirstEntryOnceATierIsUnlocked() throws Exception {
        mainMenu();
        // Once a tier is unlocked (data3, from e_), the first entry opens level select instead of
        // the story.
        Phone.press(GameCanvas.KEY_FIRE);
        assertEquals(GameCanvas.STATE_LEVEL_SELECT, GameCanvas.currentState);
        assertEquals(2, c().levelMenuItems.length);
        while (GameCanvas.levelCursor != 0) {
            Phone.press(GameCanvas.KEY_DOWN);
        }
        Phone.press(GameCanvas.KEY_FIRE);
        assertEquals(GameCanvas.STATE_STORY, GameCanvas.currentState);
        // The first tier still goes through the story.
        assertEquals(1, GameCanvas.episode);

        // As finishing the second tier leaves it.
        c().unlockedEpisode = 2;
        mainMenu();
        Phone.press(GameCanvas.KEY_FIRE);
        assertEquals(3, c().levelMenuItems.length);
        // Up from the starting cursor reaches the third-tier entry, and that tier opens the armory
        // with no story.
        Phone.press(GameCanvas.KEY_UP);
        Phone.press(GameCanvas.KEY_FIRE);
        assertEquals(GameCanvas.STATE_ARMORY, GameCanvas.currentState);
        assertEquals(3, GameCanvas.episode);
    }

    @Test
    public void g_thirdTierEndsWithTheScrollingTextAndReturnsToTheMenu() throws Exception {
        // As level select leaves it for the third tier; its last stage is stage 4.
        GameCanvas.episode = 3;
        // Stage 4 is the last of the third tier, so clearing it triggers that tier's ending.
        writeSave(4, 0, 200, 100, new int[] {1, 0, 0, 0});
        continueGame();
        toBattle();
        clearStage();
        assertEquals(GameCanvas.STATE_ENDING, GameCanvas.currentState);
        Phone.until(() -> GameCanvas.endingScroll > 3, 50);
        Phone.untilState(GameCanvas.STATE_MAIN_MENU, 100);
        // The third tier's ending returns the game to the first tier.
        assertEquals(1, GameCanvas.episode);
    }

    /** A restart: the game's own constructor on a canvas of its own, statics as a new VM has them. */
    static void restart() {
        Phone.serially(() -> {
            // Cleared first, so any values found afterwards come from the new constructor reading
            // the stores, not from the old canvas.
            Arrays.fill(GameCanvas.unlockedWeapons, -1);
            GameCanvas.unlockedCount = 0;
            GameCanvas.savedStage = 0;
            Display display = Display.getDisplay(Phone.midlet);
            // Both references are replaced, so c(), Phone's helpers and the MIDlet all use the new
            // canvas.
            Phone.canvas = Phone.midlet.canvas = new GameCanvas(Phone.midlet, display);
            display.setCurrent(Phone.canvas);
        });
        Phone.untilState(GameCanvas.STATE_TITLE, 300);
    }

    @Test
    public void z_aRestartReadsBackWeaponsRankingsSaveTierAndBoughtPilots() throws Exception {
        // Written by the jobs above: weapons (the results, kept by the main menu), rankings (game
        // over, leaving, tier end), the save, the tier (tier 1 ending) and pilot 3 bought.
        mainMenu();
        // Snapshots taken before the restart, to compare with what the new canvas loads.
        String weapons = Arrays.toString(GameCanvas.unlockedWeapons);
        String ranks = rankings();
        assertTrue(GameCanvas.unlockedCount > 0);
        restart();
        assertEquals(weapons, Arrays.toString(GameCanvas.unlockedWeapons));
        Phone.press(GameCanvas.KEY_FIRE);
        assertEquals(GameCanvas.STATE_MAIN_MENU, GameCanvas.currentState);
        assertEquals(8, GameCanvas.mainMenuItems.length);
        // The save planted by g_ (stage 4) is what the new canvas loads.
        assertEquals(4, GameCanvas.savedStage);
        moveTo(3);
        Phone.press(GameCanvas.KEY_FIRE);
        assertEquals(GameCanvas.STATE_SCOREBOARD, GameCanvas.currentState);
        assertEquals(ranks, rankings());
        Phone.press(GameCanvas.KEY_SOFT_RIGHT);
        moveTo(0);
        Phone.press(GameCanvas.KEY_FIRE);
        // Two entries, because data3 still holds 1 from e_; the value of 2 that f_ set in memory
        // is gone after the restart.
        assertEquals(2, c().levelMenuItems.length);
        while (GameCanvas.levelCursor != 1) {
            Phone.press(GameCanvas.KEY_DOWN);
        }
        Phone.press(GameCanvas.KEY_FIRE);
        assertEquals(GameCanvas.STATE_ARMORY, GameCanvas.currentState);
        // Pilot 3 is the one left bought in SMS5 by d_'s newGame(3), so fire goes to the briefing
        // and not to the purchase form.
        while (GameCanvas.selectedWeapon != 3) {
            Phone.press(GameCanvas.KEY_RIGHT);
        }
        Phone.press(GameCanvas.KEY_FIRE);
        assertEquals(GameCanvas.STATE_BRIEFING, GameCanvas.currentState);
    }
}
