/*
 * Drives one game through the whole battle flow with a pilot marked as bought before the game
 * starts. Each test continues from the state the previous one left, so the name-ordered run is
 * required. Helpers cover the repeated steps. toBattle waits out the briefing and starts the
 * battle, and choose picks a menu entry with downs and a fire. bestScore reads a pilot's stored
 * best, and blowUp drains the ship on the game thread and waits for the game-over text. Tests set
 * GameCanvas and StageController statics directly, so values carry from one test into the next.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * A bought pilot from pilot selection through the briefing into battle, pause, the pause menu and
 * game over, in order. The pilot is bought the honest way: store 4 says so before the game reads it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleFlowTest {
    /**
     * Used both for the purchase in start and for the number of right presses on pilot selection,
     * so tests a and h only reach the bought pilot while the two match.
     */
    static final int PILOT = 3;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        // The purchase is written before the title is awaited, so store 4 already holds it when
        // the game first reads it; the press of 5 then leaves the title.
        Phone.buy(PILOT);
        Phone.untilState(GameCanvas.STATE_TITLE, 300);
        Phone.press(GameCanvas.KEY_NUM5);
    }

    static void toBattle() {
        // Callers are already in the briefing, so one tick is enough to confirm the state before
        // the real wait.
        Phone.untilState(GameCanvas.STATE_BRIEFING, 1);
        // A key only counts once waitTicks reaches 20, so pressing 5 any earlier would leave the
        // briefing open and the battle wait below would time out.
        Phone.until(new Phone.Condition() {
            public boolean holds() {
                return Phone.canvas.waitTicks >= 20;
            }
        }, 400);
        Phone.press(GameCanvas.KEY_NUM5);
        Phone.untilState(GameCanvas.STATE_BATTLE, 100);
    }

    static void choose(int entry) {
        // Downs count from wherever the menu put its cursor, so choose(0) confirms the entry
        // already under it.
        for (int i = 0; i < entry; i++) {
            Phone.press(GameCanvas.KEY_DOWN);
        }
        Phone.press(GameCanvas.KEY_FIRE);
    }

    static int bestScore(int pilot) throws Exception {
        // Store data2 is read as four records of a pilot byte followed by a score int. The first
        // matching score is returned, or -1 when none of the four rows has that pilot; a stream
        // shorter than four records throws.
        java.io.DataInputStream in = Phone.read("data2");
        for (int i = 0; i < 4; i++) {
            int row = in.readByte();
            int best = in.readInt();
            if (row == pilot) {
                return best;
            }
        }
        return -1;
    }

    static void blowUp() {
        // The damage equals the whole energy and runs through Phone.serially, so it lands between
        // game ticks and not during one.
        Phone.serially(new Runnable() {
            public void run() {
                Phone.canvas.sprites.takeDamage(CharacterSprite.energy);
            }
        });
        Phone.untilState(GameCanvas.STATE_GAME_OVER, 200);
        // Waits until every character of failedText is typed, so the key holds in tests f and g
        // start from a finished game-over screen.
        Phone.until(new Phone.Condition() {
            public boolean holds() {
                return Phone.canvas.typedChars == Phone.canvas.failedText.length();
            }
        }, 200);
    }

    @Test
    public void a_aBoughtPilotGoesThroughTheBriefingIntoBattle() {
        // From the title-left state, two fires lead on to pilot selection, where PILOT right
        // presses move to the bought pilot.
        Phone.press(GameCanvas.KEY_FIRE);
        Phone.press(GameCanvas.KEY_FIRE);
        for (int i = 0; i < PILOT; i++) {
            Phone.press(GameCanvas.KEY_RIGHT);
        }
        Phone.press(GameCanvas.KEY_FIRE);
        assertEquals(GameCanvas.STATE_BRIEFING, GameCanvas.currentState);
        // Keys before the text is out do not close the briefing.
        Phone.frames(3);
        // Three frames in, the briefing text is still being typed, so this press must leave
        // skipRequested false.
        Phone.press(GameCanvas.KEY_NUM5);
        assertFalse(Phone.canvas.skipRequested);
        // The whole first briefing must be typed before toBattle adds its own 20-tick wait.
        Phone.until(new Phone.Condition() {
            public boolean holds() {
                return Phone.canvas.typedChars == Phone.canvas.missionBriefings[0].length();
            }
        }, 300);
        toBattle();
        // Stage 0 starts the ship at (30, 110); test b relies on this y to show the ship did not
        // move.
        assertEquals(30, GameCanvas.shipX);
        assertEquals(110, GameCanvas.shipY);
        assertEquals(0, GameCanvas.stageIndex);
    }

    @Test
    public void b_theRightSoftKeyPausesAndResumes() {
        Phone.press(GameCanvas.KEY_SOFT_RIGHT);
        assertEquals(GameCanvas.STATE_PAUSED, GameCanvas.currentState);
        // Paused, the stage counter must not advance, and five ticks of up must leave the ship at
        // y 110.
        int ticks = Phone.canvas.stageTicks;
        Phone.hold(GameCanvas.KEY_UP, 5);
        assertEquals(ticks, Phone.canvas.stageTicks);
        assertEquals(110, GameCanvas.shipY);
        Phone.press(GameCanvas.KEY_SOFT_RIGHT);
        assertEquals(GameCanvas.STATE_BATTLE, GameCanvas.currentState);
    }

    @Test
    public void c_leavingTheScreenMidBattlePauses() {
        // Showing a Form makes the canvas no longer current, and the game must pause within 20
        // ticks; the canvas is then shown again still paused, and the right soft key resumes it as
        // in test b.
        final Display display = Display.getDisplay(Phone.midlet);
        Phone.serially(new Runnable() {
            public void run() {
                display.setCurrent(new Form("call"));
            }
        });
        Phone.untilState(GameCanvas.STATE_PAUSED, 20);
        Phone.serially(new Runnable() {
            public void run() {
                display.setCurrent(Phone.canvas);
            }
        });
        Phone.press(GameCanvas.KEY_SOFT_RIGHT);
        assertEquals(GameCanvas.STATE_BATTLE, GameCanvas.currentState);
    }

    @Test
    public void d_letterEditingRemovesASlotAndKeepsTheLettersPacked() {
        // Letters are set directly, and the assertions below read the same static after the
        // records screen edits it.
        StageController.collectedLetters = new int[] {4, 2, 1, 3};
        Phone.press(GameCanvas.KEY_SOFT_LEFT);
        assertEquals(GameCanvas.STATE_PAUSE_MENU, GameCanvas.currentState);
        choose(0);
        assertEquals(GameCanvas.STATE_RECORDS, GameCanvas.currentState);
        Phone.press(GameCanvas.KEY_RIGHT);
        // One right press must land on slot 2, the slot holding letter 1.
        assertEquals(2, GameCanvas.weaponSlot);
        Phone.press(GameCanvas.KEY_FIRE);
        assertEquals(1, GameCanvas.slotEditMode);
        // The right soft key cancels a pending removal.
        Phone.press(GameCanvas.KEY_SOFT_RIGHT);
        assertEquals(0, GameCanvas.slotEditMode);
        // The first fire marks slot 2 and the second removes it, so letter 3 moves up and 0 fills
        // the end.
        Phone.press(GameCanvas.KEY_FIRE);
        Phone.press(GameCanvas.KEY_FIRE);
        assertArrayEquals(new int[] {4, 2, 3, 0}, StageController.collectedLetters);
        // Left to slot 1 and fire mark letter 2; the array is only checked after the left soft
        // key, with 3 moved up beside 4.
        Phone.press(GameCanvas.KEY_LEFT);
        Phone.press(GameCanvas.KEY_FIRE);
        Phone.press(GameCanvas.KEY_SOFT_LEFT);
        assertArrayEquals(new int[] {4, 3, 0, 0}, StageController.collectedLetters);
        // The weapon now follows the letters left: 4 then 3 is no combination.
        Phone.frames(1);
        // One frame is enough for the stage to recompute attackType from the shortened letters.
        assertEquals(0, Phone.canvas.stage.attackType);
        Phone.press(GameCanvas.KEY_SOFT_RIGHT);
        assertEquals(GameCanvas.STATE_BATTLE, GameCanvas.currentState);
    }

    @Test
    public void e_helpFromThePauseMenuReturnsThereAndResumeGoesBackToBattle() {
        Phone.press(GameCanvas.KEY_SOFT_LEFT);
        // Entry 1 of the pause menu is help; choose(1) on the returned pause menu must then resume
        // the battle.
        choose(1);
        assertEquals(GameCanvas.STATE_HELP_MENU, GameCanvas.currentState);
        Phone.press(GameCanvas.KEY_SOFT_RIGHT);
        assertEquals(GameCanvas.STATE_PAUSE_MENU, GameCanvas.currentState);
        choose(1);
        assertEquals(GameCanvas.STATE_BATTLE, GameCanvas.currentState);
    }

    @Test
    public void f_atNoEnergyTheShipBlowsUpAndALeftSoftKeyRetriesKeepingStageAndScore() {
        // Score and stageEnding are set by hand, and five frames let the ending start before the
        // ship is destroyed.
        GameCanvas.score = 700;
        // The stage ended just before the ship blew up.
        GameCanvas.stageEnding = true;
        Phone.frames(5);
        StageController old = Phone.canvas.stage;
        blowUp();
        // Read once game over is reached, because the retry must keep exactly this value.
        int score = GameCanvas.score;
        // Twelve ticks of the left soft key retry the stage: a new StageController, the same stage
        // index and score, ship state 0 and energy 80.
        Phone.hold(GameCanvas.KEY_SOFT_LEFT, 12);
        assertEquals(GameCanvas.STATE_BRIEFING, GameCanvas.currentState);
        assertFalse(old == Phone.canvas.stage);
        assertEquals(0, GameCanvas.stageIndex);
        assertEquals(score, GameCanvas.score);
        assertEquals(0, CharacterSprite.state);
        assertEquals(80, CharacterSprite.energy);
        toBattle();
        // The retry is a battle of its own, not the end of the old one: no stage clear after
        // 40 ticks and the transition.
        Phone.frames(90);
        assertFalse(GameCanvas.currentState == GameCanvas.STATE_STAGE_CLEAR);
    }

    @Test
    public void g_aRightSoftKeyAfterGameOverReturnsToTheMenu() {
        // Test f left the game in battle, so blowUp reaches game over again; the right soft key
        // must reach the main menu and reset the score to 0.
        blowUp();
        Phone.hold(GameCanvas.KEY_SOFT_RIGHT, 12);
        assertEquals(GameCanvas.STATE_MAIN_MENU, GameCanvas.currentState);
        assertEquals(0, GameCanvas.score);
    }

    @Test
    public void h_leavingFromThePauseMenuWithALowerScoreKeepsTheBest() throws Exception {
        // Read before playing, so the final check compares against the best stored at this point.
        final int best = bestScore(PILOT);
        // Three fires from the main menu lead back into a briefing, which toBattle then ends.
        Phone.press(GameCanvas.KEY_FIRE);
        Phone.press(GameCanvas.KEY_FIRE);
        Phone.press(GameCanvas.KEY_FIRE);
        toBattle();
        // The pause menu freezes the battle, so the score stays as set.
        Phone.press(GameCanvas.KEY_SOFT_LEFT);
        // One below the stored best, so leaving must not overwrite it; choose(3) picks the
        // pause-menu entry that returns to the main menu.
        GameCanvas.score = best - 1;
        choose(3);
        assertEquals(GameCanvas.STATE_MAIN_MENU, GameCanvas.currentState);
        assertEquals(best, bestScore(PILOT));
    }
}
