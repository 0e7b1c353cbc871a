/*
 * Drives the game from JUnit tests. start boots GameMIDlet in the headless emulator and caches the
 * MIDlet, its canvas and an off-screen Graphics, so it must run before any other helper. All game
 * work then goes through serially, which queues a Runnable on the display's event thread and
 * blocks until it finishes or a minute passes. A tick is one call of canvas.paint on the
 * off-screen Graphics, so frames, hold, press and until advance the game a counted number of
 * steps. write, read and buy reach record 1 of the RMS stores directly from the test thread.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Starts the real GameMIDlet in MicroEmulator's headless host (in-memory record stores) and plays
 * it as the phone does. The game also repaints itself in real time; every call here runs on the
 * emulator's event thread through Display.callSerially, so it never overlaps one of those paints.
 * Each test class runs in a JVM of its own, so each one starts a new game.
 */
public class Phone {
    static GameMIDlet midlet;
    static GameCanvas canvas;
    /**
     * Off-screen target for canvas.paint, so a tick advances the game without drawing to the
     * emulator's display.
     */
    static Graphics screen;

    static void start() {
        Headless.main(new String[] {"--appclassloader", "system", "GameMIDlet"});
        // Read back right after Headless.main, so the code assumes the MIDlet exists once that
        // call returns.
        midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        canvas = midlet.canvas;
        screen = Image.createImage(176, 220).getGraphics();
    }

    /** Runs r on the event thread, between two of the game's own paints, and waits for it. */
    static void serially(final Runnable r) {
        // One-element arrays let the anonymous Runnable hand its outcome back to the waiting
        // thread, since it can only capture final locals.
        final Throwable[] error = {null};
        final boolean[] done = {false};
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                try {
                    r.run();
                } catch (Throwable t) {
                    // Kept rather than thrown, so the event thread goes on running and the failure
                    // is rethrown on the test thread below.
                    error[0] = t;
                }
                // Set and notified under the same lock the waiter holds, so the wake-up cannot be
                // lost between its check and its wait.
                synchronized (done) {
                    done[0] = true;
                    done.notifyAll();
                }
            }
        });
        synchronized (done) {
            // The loop rechecks done after every wake-up, so spurious wake-ups are harmless.
            // wait(1000) also rechecks the 60-second deadline at least once a second.
            long end = System.currentTimeMillis() + 60000;
            while (!done[0] && System.currentTimeMillis() < end) {
                try {
                    done.wait(1000);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        // Checked before the timeout, so a Runnable that ran and failed is reported with its own
        // cause.
        if (error[0] != null) {
            throw new AssertionError(error[0]);
        }
        if (!done[0]) {
            fail("the event thread did not answer");
        }
    }

    /** n game ticks. */
    static void frames(final int n) {
        serially(new Runnable() {
            public void run() {
                for (int i = 0; i < n; i++) {
                    canvas.paint(screen);
                }
            }
        });
    }

    /** Holds the key for the given number of ticks, then lets it go. */
    static void hold(final int key, final int ticks) {
        serially(new Runnable() {
            public void run() {
                // Press, ticks and release all run in one event-thread task, so none of the game's
                // own paints fall in between. The key is seen down for exactly ticks paints; with
                // ticks 0 it is pressed and released with no tick between.
                canvas.keyPressed(key);
                for (int i = 0; i < ticks; i++) {
                    canvas.paint(screen);
                }
                canvas.keyReleased(key);
            }
        });
    }

    /** One short press: read by the next tick. */
    static void press(int key) {
        hold(key, 1);
    }

    /** Writes record 1 of a store, the one record each of the game's stores holds. */
    static void write(String name, byte[] data) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(name, true);
        // On a store that has never held a record, addRecord creates the first record, whose RMS
        // id is 1. Later calls overwrite that same record.
        if (rs.getNumRecords() == 0) {
            rs.addRecord(data, 0, data.length);
        } else {
            rs.setRecord(1, data, 0, data.length);
        }
        rs.closeRecordStore();
    }

    /** Record 1 of a store that exists. */
    static java.io.DataInputStream read(String name) throws Exception {
        // false means a missing store throws instead of being created; PurchaseTest.bought relies
        // on this to report "not bought".
        RecordStore rs = RecordStore.openRecordStore(name, false);
        byte[] data = rs.getRecord(1);
        rs.closeRecordStore();
        // The record bytes were copied out before the store closed, so the stream stays readable
        // afterwards.
        return new java.io.DataInputStream(new java.io.ByteArrayInputStream(data));
    }

    /** Store 4 says the pilot is bought, as a paid purchase leaves it. */
    static void buy(int pilot) throws Exception {
        // Every other byte is left 0 and the whole record is replaced, so each call leaves only
        // this one pilot bought. pilot must be 0 to 9.
        byte[] bought = new byte[10];
        bought[pilot] = 8;
        write("SMS5", bought);
    }

    interface Condition {
        boolean holds();
    }

    /** Ticks until the condition holds, failing after max ticks. */
    static void until(Condition c, int max) {
        // Each round is one event-thread task that checks and, only if the condition is false,
        // paints once. A condition already true costs no tick. With max 5 and a condition that
        // becomes true after 2 paints, the third check returns. When all max rounds fail, max
        // paints have run.
        for (int i = 0; i < max; i++) {
            final boolean[] met = {false};
            final Condition cond = c;
            serially(new Runnable() {
                public void run() {
                    // Checking and painting in one task means no game paint can change the state
                    // between the check and the tick.
                    met[0] = cond.holds();
                    if (!met[0]) {
                        canvas.paint(screen);
                    }
                }
            });
            if (met[0]) {
                return;
            }
        }
        fail("not reached in " + max + " ticks");
    }

    /** Ticks until the game is in the given state. */
    static void untilState(final byte state, int max) {
        until(new Condition() {
            public boolean holds() {
                return GameCanvas.currentState == state;
            }
        }, max);
    }
}
