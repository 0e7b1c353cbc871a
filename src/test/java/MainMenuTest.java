/*
 * Starts the game once and opens the main menu through setState on the game thread before each
 * choice. Each entry's screen is then checked by its state, its scroll counters, and pixels from a
 * paint into an off-screen 176 by 220 image. Stores are written through Phone.write beforehand, so
 * a screen reads known data. Private music fields and playMusic are reached by reflection. The
 * scrolling screens share one check that works out how many rows fit and where down must stop.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.IntSupplier;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Each main-menu entry, chosen from the running game as a player does. Every test enters the menu
 * through setState, as the title key does, so the stores are reread. Quit destroys the MIDlet, so
 * the tests run by name and its name sorts last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuTest {
    /**
     * The small font's height, read once at start; the row counts and pixel boxes below are built
     * from it.
     */
    static int FH;
    static final byte MENU = GameCanvas.STATE_MAIN_MENU;

    @BeforeClass
    public static void start() {
        Phone.start();
        FH = Font.getFont(0, 0, Font.SIZE_SMALL).getHeight();
        Phone.untilState(GameCanvas.STATE_TITLE, 300);
    }

    static void menu() {
        // setState runs on the game thread, so the switch does not race the game's own ticks.
        Phone.serially(() -> Phone.canvas.setState(MENU));
    }

    /** Opens the main menu and chooses entry n with down and fire. */
    static void choose(int n) {
        // The menu is reopened on every choice, so the downs count from where setState leaves the
        // cursor.
        menu();
        for (int i = 0; i < n; i++) {
            Phone.press(GameCanvas.KEY_DOWN);
        }
        Phone.press(GameCanvas.KEY_FIRE);
    }

    /** Rows of the given height that fit between y 49 and the bottom frame. */
    static int rows(int rowHeight) {
        // Counts rows while a row's top, 49 + rowHeight * n, stays above 220 - 18 - FH. With FH 12
        // and rowHeight 16 the limit is 190 and rows start at 49, 65, ... 177, giving 9.
        int n = 0;
        while (49 + rowHeight * n < 220 - 18 - FH) {
            n++;
        }
        return n;
    }

    /** One tick drawn to an image of our own. */
    static Image shot() {
        final Image image = Image.createImage(176, 220);
        // The paint goes to a fresh image on the game thread, so samples do not depend on what the
        // emulator last showed.
        Phone.serially(() -> Phone.canvas.paint(image.getGraphics()));
        return image;
    }

    /** The colours in the box, or 0 when it is all black. */
    static int ink(Image image, int x, int y, int w, int h) {
        int[] px = new int[w * h];
        image.getRGB(px, 0, w, x, y, w, h);
        int ink = 0;
        for (int p : px) {
            // Alpha is dropped and every pixel ORed, so any non-black pixel makes the result
            // non-zero, and a box drawn in one colour returns exactly that colour.
            ink |= p & 0xffffff;
        }
        return ink;
    }


    static Object music(String field) throws Exception {
        Field f = GameCanvas.class.getDeclaredField(field);
        f.setAccessible(true);
        // get(null) reads the value because these fields are static on GameCanvas.
        return f.get(null);
    }

    /** playMusic(track) on the event thread; returns the state of the player it left. */
    static int play(final int track) throws Exception {
        final Method m = GameCanvas.class.getDeclaredMethod("playMusic", int.class);
        m.setAccessible(true);
        // A one-element array carries the player state out of the lambda run on the game thread.
        final int[] state = {-1};
        Phone.serially(() -> {
            try {
                m.invoke(Phone.canvas, track);
                state[0] = ((Player) music("musicPlayer")).getState();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return state[0];
    }

    /**
     * Chooses a scrolling screen: down stops once the last row is on screen, up goes back, and
     * the right soft key returns to the menu with the list at its top.
     */
    static void scrollsToItsLastRow(int entry, byte state, int count, int rowHeight, IntSupplier scroll) {
        choose(entry);
        assertEquals(state, GameCanvas.currentState);
        // The scroll value at which the last row is on screen is the count less the rows that fit.
        // For example, 20 lines with 9 fitting give 11: holding down 16 ticks must stop at 11, and
        // two ticks of 2 bring it to 9.
        int last = count - rows(rowHeight);
        // More than two rows past the first screen are needed, so the two steps back stay above 0.
        assertTrue(last > 2);
        Phone.hold(GameCanvas.KEY_DOWN, last + 5);
        assertEquals(last, scroll.getAsInt());
        Phone.hold(GameCanvas.KEY_NUM2, 2);
        assertEquals(last - 2, scroll.getAsInt());
        Phone.press(GameCanvas.KEY_SOFT_RIGHT);
        assertEquals(MENU, GameCanvas.currentState);
        assertEquals(0, scroll.getAsInt());
    }

    @Test
    public void creditsScrollToTheirLastLineAndGoBack() {
        // Without a save, credits are entry 5 and help entry 4, both with rows FH + 4 high.
        scrollsToItsLastRow(5, GameCanvas.STATE_HELP_TEXT, Phone.canvas.creditsLines.length, FH + 4, () -> GameCanvas.creditsScroll);
    }

    @Test
    public void helpScrollsToItsLastLineAndGoesBackToTheMenu() {
        scrollsToItsLastRow(4, GameCanvas.STATE_HELP_MENU, Phone.canvas.helpLines.length, FH + 4, () -> GameCanvas.storyScroll);
        // Help records where it was opened from; opened from the main menu, it must return there.
        assertEquals(MENU, GameCanvas.returnState);
    }

    @Test
    public void menuHasSevenEntriesOrEightWithASaveAndTheCursorWraps() throws Exception {
        menu();
        // With no data1 there are seven entries: up from 0 wraps to 6, and 8 from 6 wraps back to
        // 0.
        assertEquals(7, GameCanvas.mainMenuItems.length);
        Phone.press(GameCanvas.KEY_UP);
        assertEquals(6, GameCanvas.menuCursor);
        Phone.press(GameCanvas.KEY_NUM8);
        assertEquals(0, GameCanvas.menuCursor);
        // A saved game (store 0: stage, pilot, energy, score, four letters) adds "continue" as
        // entry 1, so entry 3 is the pilot records here and the settings without a save.
        Phone.write("data1", new byte[26]);
        try {
            choose(3);
            assertEquals(8, GameCanvas.mainMenuItems.length);
            assertEquals(GameCanvas.STATE_SCOREBOARD, GameCanvas.currentState);
            Phone.press(GameCanvas.KEY_SOFT_RIGHT);
            menu();
            Phone.press(GameCanvas.KEY_UP);
            // With eight entries, up from 0 now wraps to 7.
            assertEquals(7, GameCanvas.menuCursor);
        } finally {
            Phone.serially(() -> {
                try {
                    RecordStore.deleteRecordStore("data1");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        }
        // With the save gone, entry 3 is the settings again.
        choose(3);
        assertEquals(GameCanvas.STATE_SOUND_MENU, GameCanvas.currentState);
        Phone.press(GameCanvas.KEY_SOFT_RIGHT);
    }

    @Test
    public void musicPlaysEachTrackReleasingThePreviousAndRetriesAfterAFailure() throws Exception {
        // The title and menu track 1 loops: still started once its 2 s placeholder has ended.
        menu();
        // The player is captured before the sleep, so its state after 2.5 s shows looping kept
        // that same player started.
        Player previous = (Player) music("musicPlayer");
        assertEquals(1, music("currentTrack"));
        Thread.sleep(2500);
        assertEquals(Player.STARTED, previous.getState());
        // Stage tracks, boss, game over and win, each stopping and releasing the one before.
        for (int track : new int[] {0, 2, 3, 6, 4, 5}) {
            // Each track must start its own player, record itself in currentTrack, and close the
            // player that was current before it.
            assertEquals(Player.STARTED, play(track));
            assertEquals(track, music("currentTrack"));
            assertEquals("previous player closed", Player.CLOSED, previous.getState());
            previous = (Player) music("musicPlayer");
        }
        // A menu track that cannot be read leaves currentTrack at -1, and the next entry tries
        // again. Test classes come first on the class path, so a file there hides the track.
        File dir = new File(MainMenuTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        File bad = new File(dir, "Sound/star.mid");
        bad.getParentFile().mkdirs();
        bad.deleteOnExit();
        FileOutputStream out = new FileOutputStream(bad);
        out.write("not a MIDI file".getBytes());
        out.close();
        try {
            menu();
            assertEquals(-1, music("currentTrack"));
        } finally {
            bad.delete();
        }
        // Once the file is deleted, entering the menu loads track 1 again and starts it.
        menu();
        assertEquals(1, music("currentTrack"));
        assertEquals(Player.STARTED, ((Player) music("musicPlayer")).getState());
    }

    @Test
    public void pilotRecordsShowFourRowsFromStoreOneHighestFirst() throws Exception {
        // Store 1: four rows of pilot byte and score int, as sortRanking keeps them.
        int[][] rows = {{2, 9000}, {0, 4500}, {3, 120}, {1, 0}};
        // Each 5-byte row is a pilot byte and a big-endian int. Only the low two bytes are set,
        // which covers these scores: 9000 is 0x23 at +3 and 0x28 at +4.
        byte[] data = new byte[20];
        for (int i = 0; i < 4; i++) {
            data[i * 5] = (byte) rows[i][0];
            data[i * 5 + 3] = (byte) (rows[i][1] >> 8);
            data[i * 5 + 4] = (byte) rows[i][1];
        }
        Phone.write("data2", data);
        // Without a save, entry 2 is the pilot records.
        choose(2);
        assertEquals(GameCanvas.STATE_SCOREBOARD, GameCanvas.currentState);
        Image image = shot();
        for (int i = 0; i < 4; i++) {
            assertEquals(rows[i][0], Phone.canvas.rankings[i][0]);
            assertEquals(rows[i][1], Phone.canvas.rankings[i][1]);
            // The score, red in the first row and white below.
            assertEquals(i == 0 ? 0xff0000 : 0xffffff, ink(image, 106, 60 + i * 28 - FH, 40, FH));
        }
        Phone.press(GameCanvas.KEY_SOFT_RIGHT);
        assertEquals(MENU, GameCanvas.currentState);
    }

    @Test
    public void settingsTurnSoundOffAndOnAndTheRightSoftKeyGoesBack() throws Exception {
        choose(3);
        // Taken before sound is turned off, so its state after the switch can be checked.
        Player menuPlayer = (Player) music("musicPlayer");
        assertEquals(GameCanvas.STATE_SOUND_MENU, GameCanvas.currentState);
        // Down then fire on the settings turns sound off and goes back to the menu.
        Phone.press(GameCanvas.KEY_DOWN);
        Phone.press(GameCanvas.KEY_FIRE);
        assertFalse(GameCanvas.soundEnabled);
        assertEquals(MENU, GameCanvas.currentState);
        // The menu music stops, and a state asking for track 3, as a stage briefing does, plays
        // nothing.
        assertEquals(Player.CLOSED, menuPlayer.getState());
        // musicTrack is the track the state asks for. With sound off, play(3) must keep the closed
        // player and leave currentTrack at -1.
        GameCanvas.musicTrack = 3;
        play(3);
        assertSame(menuPlayer, music("musicPlayer"));
        assertEquals(-1, music("currentTrack"));
        // Sound on starts the track of that state. The cursor is still on the settings.
        Phone.press(GameCanvas.KEY_FIRE);
        assertEquals(GameCanvas.STATE_SOUND_MENU, GameCanvas.currentState);
        // Up then the left soft key turns sound on and returns to the menu, which must start track
        // 3 from musicTrack.
        Phone.press(GameCanvas.KEY_UP);
        Phone.press(GameCanvas.KEY_SOFT_LEFT);
        assertTrue(GameCanvas.soundEnabled);
        assertEquals(MENU, GameCanvas.currentState);
        assertEquals(3, music("currentTrack"));
        choose(3);
        // Down then the right soft key backs out without changing the setting.
        Phone.press(GameCanvas.KEY_DOWN);
        Phone.press(GameCanvas.KEY_SOFT_RIGHT);
        assertEquals(MENU, GameCanvas.currentState);
        assertTrue(GameCanvas.soundEnabled);
    }

    @Test
    public void weaponListShowsTheUnlockedWeaponsScrollsAndGoesBack() {
        choose(1);
        assertEquals(GameCanvas.STATE_SCORE, GameCanvas.currentState);
        // With nothing unlocked, the first name row is all black and down does not scroll.
        assertEquals(0, ink(shot(), 20, 49, 70, FH));
        Phone.hold(GameCanvas.KEY_DOWN, 3);
        assertEquals(0, GameCanvas.recordScroll);
        Phone.press(GameCanvas.KEY_SOFT_RIGHT);
        assertEquals(MENU, GameCanvas.currentState);

        // Twelve weapons unlocked the way a stage reward does it; the first has three letters.
        for (int w = 10; w < 22; w++) {
            GameCanvas.addUnlockedWeapon(w);
        }
        choose(1);
        Image image = shot();
        // These are the letters of the first weapon unlocked; each 15-px letter cell from x 96
        // must have ink exactly when its letter is non-zero.
        int[] combo = Phone.canvas.weaponCombos[10];
        for (int j = 0; j < 4; j++) {
            assertEquals(combo[j] > 0, ink(image, 96 + j * 15, 49, 15, 10) != 0);
        }
        // Every row of height FH + 6 that fits must have a name drawn.
        for (int k = 0; k < rows(FH + 6); k++) {
            assertTrue("name " + k, ink(image, 20, 49 + (FH + 6) * k, 70, FH) != 0);
        }
        Phone.press(GameCanvas.KEY_SOFT_RIGHT);
        // Twelve weapons are enough to scroll, so the shared scroll check then runs on this list.
        scrollsToItsLastRow(1, GameCanvas.STATE_SCORE, 12, FH + 6, () -> GameCanvas.recordScroll);
    }

    @Test
    public void zQuitSaysGoodbyeForOneAndAHalfSecondsThenDestroysTheMidlet() throws Exception {
        choose(6);
        assertEquals(GameCanvas.STATE_CREDITS, GameCanvas.currentState);
        // Entry 6, the last of seven, is quit; its state must draw text in the middle band.
        assertTrue(ink(shot(), 0, 60, 176, 80) != 0);
        // The game's own paints quit; the emulator then starts its launcher in place of the game.
        long end = System.currentTimeMillis() + 5000;
        // Polls up to 5 s for the emulator to switch away from this MIDlet. The quit must have
        // come at least 1.5 s after its state began, with the launcher current afterwards.
        while (MIDletBridge.getCurrentMIDlet() == Phone.midlet && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(System.currentTimeMillis() - GameCanvas.stateStartMillis >= 1500);
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }
}
