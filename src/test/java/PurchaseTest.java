/*
 * Walks one new game from the main menu through the story, pilot selection and the SMS purchase
 * form. The tests run in name order on one shared game, each starting where the last one left off.
 * command calls commandAction on the event thread with one of the form's commands, picked by
 * index. showing waits for the display to switch, because setCurrent takes effect only through the
 * event queue. bought reads the SMS5 record that a paid purchase leaves.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A new game from the main menu: story, pilot selection and the SMS purchase form, in order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PurchaseTest {
    @BeforeClass
    public static void start() {
        Phone.start();
        Phone.untilState(GameCanvas.STATE_TITLE, 300);
        // NUM5 on the title opens the main menu, which a_ starts from.
        Phone.press(GameCanvas.KEY_NUM5);
    }

    static void command(final int which) {
        Phone.serially(new Runnable() {
            public void run() {
                GameCanvas c = Phone.canvas;
                // 0 send, 1 back, 2 yes, 3 no; any other value gives ok.
                c.commandAction(which == 0 ? c.sendCommand : which == 1 ? c.backCommand
                        : which == 2 ? c.yesCommand : which == 3 ? c.noCommand : c.okCommand, c.form);
            }
        });
    }

    /** setCurrent takes effect through the emulator's event queue, so this waits for it. */
    static void showing(final boolean form) {
        Phone.until(new Phone.Condition() {
            public boolean holds() {
                Object current = Display.getDisplay(Phone.midlet).getCurrent();
                // true waits for any Form; false waits for the game canvas itself.
                return form ? current instanceof Form : current == Phone.canvas;
            }
        }, 20);
    }

    static boolean bought(int pilot) throws Exception {
        java.io.DataInputStream record;
        try {
            record = Phone.read("SMS5");
        } catch (Exception e) {
            return false;
        }
        record.skipBytes(pilot);
        // 8 in the pilot's byte is the mark that Phone.buy writes.
        return record.readByte() == 8;
    }

    static void newGameToPilotSelection() {
        Phone.press(GameCanvas.KEY_FIRE);
        assertEquals(GameCanvas.STATE_STORY, GameCanvas.currentState);
        Phone.press(GameCanvas.KEY_NUM5);
        assertEquals(GameCanvas.STATE_ARMORY, GameCanvas.currentState);
    }

    @Test
    public void a_storyPagesFadeAndAKeySkipsToPilotSelection() {
        Phone.press(GameCanvas.KEY_FIRE);
        assertEquals(GameCanvas.STATE_STORY, GameCanvas.currentState);
        // A page fades in by 17 a tick, holds, then fades out, and the next page follows.
        Phone.until(new Phone.Condition() {
            public boolean holds() {
                // At 17 a tick, a page that starts from 0 reaches 255 after 15 ticks, inside the
                // 30 allowed.
                return Phone.canvas.fadeValue == 255;
            }
        }, 30);
        Phone.until(new Phone.Condition() {
            public boolean holds() {
                return Phone.canvas.sceneIndex == 1;
            }
        }, 60);
        // Any key, here down, skips the rest of the story, and sceneIndex goes back to 0.
        Phone.press(GameCanvas.KEY_DOWN);
        assertEquals(GameCanvas.STATE_ARMORY, GameCanvas.currentState);
        assertEquals(0, Phone.canvas.sceneIndex);
    }

    @Test
    public void b_pilotSelectionCyclesAndAnUnboughtPilotOpensThePurchaseForm() {
        assertEquals(0, GameCanvas.selectedWeapon);
        // Left from pilot 0 wraps to 3; NUM6 moves right and wraps back to 0.
        Phone.press(GameCanvas.KEY_LEFT);
        assertEquals(3, GameCanvas.selectedWeapon);
        Phone.press(GameCanvas.KEY_NUM6);
        assertEquals(0, GameCanvas.selectedWeapon);
        Phone.press(GameCanvas.KEY_RIGHT);
        Phone.press(GameCanvas.KEY_RIGHT);
        assertEquals(2, GameCanvas.selectedWeapon);
        Phone.frames(5);
        assertEquals(3, StageController.collectedLetters[0]);

        // Pilot 2 is not bought, so fire opens the purchase form with that pilot pending.
        Phone.press(GameCanvas.KEY_FIRE);
        showing(true);
        assertEquals(2, Phone.canvas.pendingWeapon);
        assertEquals(0, Phone.canvas.commandState);
    }

    @Test
    public void c_sendWithTheBillingServiceAsShippedLeavesThePilotUnbought() throws Exception {
        // The SMS connection refuses every message until accept(true), so send fails, the form
        // stays and nothing is recorded.
        command(0);
        assertEquals(0, Phone.canvas.commandState);
        showing(true);
        assertFalse(bought(2));
        assertEquals(0, Phone.canvas.weaponUnlocked[2]);
    }

    @Test
    public void d_backAsksToConfirmNoReturnsAndYesLeavesForTheMainMenu() {
        // Back asks for confirmation (-1), no returns to the form (0), and back then yes leaves
        // for the main menu and clears the pending pilot.
        command(1);
        assertEquals(-1, Phone.canvas.commandState);
        command(3);
        assertEquals(0, Phone.canvas.commandState);
        command(1);
        command(2);
        showing(false);
        assertEquals(GameCanvas.STATE_MAIN_MENU, GameCanvas.currentState);
        assertEquals(-1, Phone.canvas.pendingWeapon);
    }

    @Test
    public void e_anAcceptedMessageBuysThePilotAndOkStartsTheBriefing() throws Exception {
        newGameToPilotSelection();
        Phone.press(GameCanvas.KEY_LEFT);
        assertEquals(1, GameCanvas.selectedWeapon);
        // The left soft key chooses a pilot just as fire does, opening the form for an unbought
        // one.
        Phone.press(GameCanvas.KEY_SOFT_LEFT);
        showing(true);
        org.microemu.cldc.sms.Connection.accept(true);
        try {
            command(0);
        } finally {
            // Reset in finally, so later sends are refused again even if this command throws.
            org.microemu.cldc.sms.Connection.accept(false);
        }
        // State 2 follows an accepted send; only pilot 1's byte is marked.
        assertEquals(2, Phone.canvas.commandState);
        assertTrue(bought(1));
        assertFalse(bought(0));
        command(4);
        showing(false);
        assertEquals(GameCanvas.STATE_BRIEFING, GameCanvas.currentState);
        assertEquals(1, GameCanvas.selectedWeapon);

        // Bought once, the pilot goes straight to the briefing in the next game.
        Phone.serially(new Runnable() {
            public void run() {
                Phone.canvas.setState(GameCanvas.STATE_MAIN_MENU);
            }
        });
        newGameToPilotSelection();
        // Pilot 1 is now marked in SMS5, so fire on it goes to the briefing with no form.
        Phone.press(GameCanvas.KEY_FIRE);
        assertEquals(GameCanvas.STATE_BRIEFING, GameCanvas.currentState);
    }
}
