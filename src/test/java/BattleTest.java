/*
 * Brings one game to the stage-1 briefing with a bought pilot, then checks battle rules by putting
 * shots, enemies and items by hand into StageController's private vectors. The tests call
 * game.paint directly inside Phone.serially, so each paint is one tick and its effect can be
 * checked on the spot. Helpers build a shot drawn at a given point, an enemy that never fires, and
 * a count of entries in a type range. Only the last test leaves the briefing, and it plays the
 * battle to game over, so its name must keep sorting last.
 */
import java.lang.reflect.Field;
import java.util.Vector;


import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * One game, brought to the briefing of stage 1 with pilot 3 (letter 4). The briefing waits for a
 * key and runs stage.update without moving or firing anything (state 117), so the slip
 * tests measure the stage there without luck. The battle test, last by name, then leaves the
 * briefing and plays the battle to the game-over transition.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest {
    /**
     * Must match the selectedWeapon check in setup and the weaponSpeeds index used for the
     * movement step.
     */
    static final int PILOT = 3;
    /**
     * Captured once in setup; every test paints and reads through this canvas.
     */
    static GameCanvas game;

    @BeforeClass
    public static void toBriefing() throws Exception {
        Phone.start();
        game = Phone.canvas;
        Phone.untilState(GameCanvas.STATE_TITLE, 300);
        // Store 4 says the pilot is already bought, written the way the purchase writes it.
        Phone.buy(PILOT);
        // 5 leaves the title, fire starts a new game that reaches the story within 5 ticks, and 5
        // then skips the story to the armory.
        Phone.press(GameCanvas.KEY_NUM5);
        Phone.press(GameCanvas.KEY_FIRE);
        Phone.untilState(GameCanvas.STATE_STORY, 5);
        Phone.press(GameCanvas.KEY_NUM5);
        assertEquals(GameCanvas.STATE_ARMORY, GameCanvas.currentState);
        // The assertion below confirms that PILOT right presses land on pilot 3.
        for (int i = 0; i < PILOT; i++) {
            Phone.press(GameCanvas.KEY_RIGHT);
        }
        assertEquals(PILOT, GameCanvas.selectedWeapon);
        Phone.press(GameCanvas.KEY_FIRE);
        assertEquals(GameCanvas.STATE_BRIEFING, GameCanvas.currentState);
    }

    /** The stage's private vectors: shots and letters, player shots 29/30 and items, enemies. */
    static Vector vector(String name) {
        try {
            // The field is looked up by name and read from game.stage at call time, so a replaced
            // stage gives its own vector. Any reflection failure becomes an AssertionError and
            // fails the test.
            Field f = StageController.class.getDeclaredField(name);
            f.setAccessible(true);
            return (Vector) f.get(game.stage);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static Monster shot(int type, int drawX, int drawY) {
        Monster m = new Monster(type, (byte) 0, 1, StageController.attack04Image, StageController.boboImage);
        // Shifting by offX and offY makes the shot draw at (drawX, drawY), the point the collision
        // tests aim at.
        m.setPosition(drawX - m.offX, drawY - m.offY);
        return m;
    }

    /**
     * Builds an enemy of the given type at (x, y). hp goes only through reset, and contactDamage
     * and score are the ram cost and the points a kill adds.
     */
    static Actor enemy(int type, int x, int y, int hp, int contactDamage, int score) {
        // fireChance 0: this enemy never fires.
        Actor a = new Actor(type, (byte) 0, StageController.enemy01Image, 0, 1, 1, contactDamage, score);
        a.reset(x, y, 0, (byte) 0, hp);
        return a;
    }

    static int count(Vector v, int minType, int maxType) {
        // The type range is inclusive; every element is read as a Monster.
        int n = 0;
        for (int i = 0; i < v.size(); i++) {
            int t = ((Monster) v.elementAt(i)).getType();
            n += t >= minType && t <= maxType ? 1 : 0;
        }
        return n;
    }

    /** Four ticks in which the ship fires no shot of its own. */
    static void assertNoShotFor4Ticks(final Vector shots) {
        Phone.serially(new Runnable() {
            public void run() {
                // The shots are cleared first, so anything counted after these four paints was
                // fired during them.
                shots.removeAllElements();
                for (int i = 0; i < 4; i++) {
                    game.paint(Phone.screen);
                }
                assertEquals(0, count(shots, 0, 34));
            }
        });
    }

    @Test
    public void chargeShotsAreCentredOnTheShip() {
        // Charge shots 31, 32 and 33 leave the ship's nose centred on its height; 33 was 4-5 px low.
        for (int type = 31; type <= 33; type++) {
            Monster m = new Monster(type, (byte) 0, 1, StageController.attack04Image, StageController.boboImage);
            m.setPosition(GameCanvas.shipX, GameCanvas.shipY);
            // Twice the gap between the shot's vertical centre and the ship's, kept doubled so odd
            // heights stay whole. For example, drawY 100 and height 9 against shipY 98 and height
            // 12 gives 209 - 208 = 1, which passes as half a pixel.
            int offCentre = 2 * m.getDrawY() + m.getSpriteH() - (2 * GameCanvas.shipY + CharacterSprite.getHeight());
            assertTrue("type " + type + " off centre by " + offCentre + "/2 px", Math.abs(offCentre) <= 1);
        }
    }

    @Test
    public void mapLayer3StepsFourPxPerPassAndWrapsToZero() {
        Phone.serially(new Runnable() {
            public void run() {
                // Starting from a multiple of 8, the layer steps 0, -8, ... -120, then back to 0,
                // a period of 16 paints.
                int wraps = 0;
                for (int i = 0; i < 40; i++) {
                    int before = game.stageView.scrollOffsets[3];
                    game.paint(Phone.screen);
                    int after = game.stageView.scrollOffsets[3];
                    // Two passes of -4 a paint; the pass that finds -124 puts it back to 0.
                    if (before == -120) {
                        assertEquals(0, after);
                        wraps++;
                    } else {
                        assertEquals(before - 8, after);
                    }
                }
                // Forty paints with a period of 16 must wrap at least twice.
                assertTrue(wraps >= 2);
            }
        });
    }

    @Test
    public void playerShot29AndBossShot79HitOncePerShot() {
        Phone.serially(new Runnable() {
            public void run() {
                Vector shots = vector("playerBullets");
                Vector special = vector("enemyBullets");
                Vector enemies = vector("enemies");
                // With three other shots on screen, and with none.
                for (int n = 3; n >= 0; n -= 3) {
                    // The 1000 hp target survives, so its loss reads the damage directly. The 29
                    // shot at (95, 152) lies over the enemy at (80, 150), and the 79 shot is
                    // placed 2 px inside the ship.
                    Actor target = enemy(7, 80, 150, 1000, 0, 100);
                    Monster bouncer = shot(29, 95, 152);
                    Monster aimed = shot(79, GameCanvas.shipX + 2, GameCanvas.shipY + 2);
                    enemies.addElement(target);
                    special.addElement(bouncer);
                    special.addElement(aimed);
                    for (int i = 0; i < n; i++) {
                        // Filler shots at (0, 200) sit away from both targets and only make the
                        // shot vector non-empty.
                        shots.addElement(shot(0, 0, 200));
                    }
                    int energy = CharacterSprite.energy;
                    game.paint(Phone.screen);
                    // Each shot hits once (10 and 20), however many others there are.
                    assertEquals(990, target.getHitPoints());
                    assertEquals(energy - 20, CharacterSprite.energy);
                    // Cleared by hand, so the round with no other shots starts from the same empty
                    // vectors.
                    enemies.removeElement(target);
                    special.removeAllElements();
                    shots.removeAllElements();
                }
            }
        });
    }

    @Test
    public void actorType20SquareLoopEndsWhereItBegan() {
        Actor a = enemy(20, 100, 50, 1000, 0, 100);
        // Runs the enemy up to frame 52, where its loop begins, and records the position there.
        while (a.frame < 52) {
            a.update();
        }
        int x = a.getPosX();
        int y = a.getPosY();
        // Frames 52 to 92 are one lap: four legs of 10 frames, then the restart frame.
        for (int lap = 0; lap < 3; lap++) {
            // After each lap of 41 updates the frame and the position must both come back exactly,
            // so the four legs cancel with no drift over three laps.
            for (int i = 0; i < 41; i++) {
                a.update();
            }
            assertEquals(52, a.frame);
            assertEquals(x, a.getPosX());
            assertEquals(y, a.getPosY());
        }
    }

    @Test
    public void shipMovesFightsTakesItsLettersAndBlowsUp() {
        // The key counts once the text is out and 20 more ticks passed; then the ship slides in.
        for (int i = 0; i < 200 && !game.skipRequested; i++) {
            Phone.press(GameCanvas.KEY_NUM9);
        }
        Phone.untilState(GameCanvas.STATE_BATTLE, 60);

        // The stage scrolls (2 px a tick toward the first rows) and spawns the rows it reaches.
        final StageController stage = game.stage;
        // timeOffset falls as the stage scrolls, so 20 frames must lower it by at least 20 and
        // move spawnIndex past at least one row.
        int offset = stage.timeOffset;
        int spawned = StageController.spawnIndex;
        Phone.frames(20);
        assertTrue(stage.timeOffset <= offset - 20);
        assertTrue(StageController.spawnIndex > spawned);

        // From here the stage waits for its wave (spawnReady false, as before a checkpoint) and the
        // test places every enemy, shot and item itself, so nothing rests on the game's Random.
        final Vector shots = vector("playerBullets");
        final Vector special = vector("enemyBullets");
        final Vector enemies = vector("enemies");
        Phone.serially(new Runnable() {
            public void run() {
                stage.spawnReady = false;
                // All three vectors are emptied in the same serial run, so no tick sees a stage
                // that is only partly cleared.
                shots.removeAllElements();
                special.removeAllElements();
                enemies.removeAllElements();
            }
        });

        // Arrows and 2/4/6/8 move 2 * speed px; the bound is tested before the step.
        int step = 2 * game.weaponSpeeds[PILOT];
        // Forty ticks are enough to reach each edge. Because the bound is tested before the step,
        // the ship stops up to step - 1 px past the limit, so at the right edge, 176 - 35 = 141,
        // shipX must lie in [141, 141 + step).
        Phone.hold(GameCanvas.KEY_RIGHT, 40);
        assertTrue(GameCanvas.shipX >= 176 - 35 && GameCanvas.shipX < 176 - 35 + step);
        Phone.hold(GameCanvas.KEY_DOWN, 40);
        assertTrue(GameCanvas.shipY >= 220 - 29 && GameCanvas.shipY < 220 - 29 + step);
        Phone.hold(GameCanvas.KEY_LEFT, 40);
        assertTrue(GameCanvas.shipX <= 4 && GameCanvas.shipX > 4 - step);
        Phone.hold(GameCanvas.KEY_UP, 40);
        assertTrue(GameCanvas.shipY <= 27 && GameCanvas.shipY > 27 - step);
        int x = GameCanvas.shipX;
        int y = GameCanvas.shipY;
        int[][] moves = {{GameCanvas.KEY_NUM6, 1, 0}, {GameCanvas.KEY_NUM6, 1, 0}, {GameCanvas.KEY_NUM4, -1, 0},
            {GameCanvas.KEY_RIGHT, 1, 0}, {GameCanvas.KEY_NUM8, 0, 1}, {GameCanvas.KEY_NUM8, 0, 1},
            {GameCanvas.KEY_NUM2, 0, -1}, {GameCanvas.KEY_DOWN, 0, 1}};
        // Every press, arrow or number key, must move exactly one step in the listed direction,
        // tracked from the corner the edge runs left.
        for (int i = 0; i < moves.length; i++) {
            Phone.press(moves[i][0]);
            x += moves[i][1] * step;
            y += moves[i][2] * step;
            assertEquals(x, GameCanvas.shipX);
            assertEquals(y, GameCanvas.shipY);
        }
        Phone.hold(GameCanvas.KEY_DOWN, 8);

        // 5 stops and restarts the ship's fire.
        assertTrue(StageController.canAct);
        Phone.press(GameCanvas.KEY_NUM5);
        assertFalse(StageController.canAct);
        assertNoShotFor4Ticks(shots);
        Phone.press(GameCanvas.KEY_NUM5);
        assertTrue(StageController.canAct);

        // Shots kill a letter carrier (a letter drops) and an enemy worth 300 (three items drop).
        final int score = GameCanvas.score;
        Phone.serially(new Runnable() {
            public void run() {
                // Both enemies have 1 hp and sit 40 and 90 px ahead near the ship's row, so the
                // ship's shots kill each with one hit; 350 + 300 gives the 650 awaited below.
                enemies.addElement(enemy(8, GameCanvas.shipX + 40, GameCanvas.shipY - 7, 1, 0, 350));
                enemies.addElement(enemy(7, GameCanvas.shipX + 90, GameCanvas.shipY - 2, 1, 0, 300));
            }
        });
        Phone.until(new Phone.Condition() {
            public boolean holds() {
                return GameCanvas.score >= score + 650;
            }
        }, 60);
        // Checked again after the wait, so any points above 650 fail. One type 98 entry must be in
        // the shots vector and three of types 102 to 103 in the other.
        assertEquals(score + 650, GameCanvas.score);
        assertEquals(1, count(shots, 98, 98));
        assertEquals(3, count(special, 102, 103));

        // A score item adds 100 and a heal item 10 energy.
        Phone.serially(new Runnable() {
            public void run() {
                shots.removeAllElements();
                special.removeAllElements();
                int energy = CharacterSprite.energy;
                // Both items are put on the ship itself, so the single paint collects them
                // together.
                special.addElement(shot(102, GameCanvas.shipX, GameCanvas.shipY));
                special.addElement(shot(103, GameCanvas.shipX, GameCanvas.shipY));
                game.paint(Phone.screen);
                assertEquals(score + 750, GameCanvas.score);
                assertEquals(energy + 10, CharacterSprite.energy);
                special.removeAllElements();
            }
        });

        // Letters 2, 3 and 1 after the pilot's 4 give weapons 4200, 4230 and 4231: codes 31-33.
        int[] letters = {2, 3, 1};
        int[] codes = {31, 32, 33};
        for (int i = 0; i < letters.length; i++) {
            final int letter = letters[i];
            Phone.serially(new Runnable() {
                public void run() {
                    // Letter l is shot type 97 + l, so 2, 3 and 1 are 99, 100 and 98. Two paints
                    // give both the pickup and the weapon recompute.
                    shots.addElement(shot(97 + letter, GameCanvas.shipX, GameCanvas.shipY));
                    game.paint(Phone.screen);
                    game.paint(Phone.screen);
                }
            });
            assertEquals(codes[i], stage.attackType);
        }
        // Letters fill the slots in pickup order after the pilot's 4.
        assertArrayEquals(new int[]{4, 2, 3, 1}, StageController.collectedLetters);

        // 3 arms the charge (base shots stop); a press before 20 ticks does nothing, one after
        // fires the type 33 shot.
        Phone.press(GameCanvas.KEY_NUM3);
        assertTrue(StageController.chargeFlag);
        Phone.press(GameCanvas.KEY_NUM3);
        assertTrue(StageController.chargeFlag);
        assertNoShotFor4Ticks(shots);
        // Waits for creditTick to reach the 20 ticks the comment above names, after which a press
        // of 3 fires.
        Phone.until(new Phone.Condition() {
            public boolean holds() {
                return GameCanvas.creditTick >= 20;
            }
        }, 30);
        Phone.serially(new Runnable() {
            public void run() {
                // One press, then the shot is looked for before it flies off (30 px a tick).
                game.keyPressed(GameCanvas.KEY_NUM3);
                game.paint(Phone.screen);
                game.keyReleased(GameCanvas.KEY_NUM3);
                assertFalse(StageController.chargeFlag);
                // Up to three more paints, stopping once a type 33 shot exists, so it is counted
                // before it leaves the screen.
                for (int i = 0; i < 3 && count(shots, 33, 33) == 0; i++) {
                    game.paint(Phone.screen);
                }
                assertEquals(1, count(shots, 33, 33));
            }
        });

        // An enemy shot costs its damage and is gone; contact costs the enemy's contact damage.
        Phone.serially(new Runnable() {
            public void run() {
                shots.removeAllElements();
                int energy = CharacterSprite.energy;
                // An enemy shot of type 36 placed 2 px inside the ship must cost 8 energy and
                // leave the vector on the same paint.
                Monster bullet = shot(36, GameCanvas.shipX + 2, GameCanvas.shipY + 2);
                shots.addElement(bullet);
                game.paint(Phone.screen);
                assertEquals(energy - 8, CharacterSprite.energy);
                assertFalse(shots.contains(bullet));

                // The 1000 hp rammer survives contact and is removed after one paint, so its 15
                // damage is applied exactly once.
                Actor rammer = enemy(7, GameCanvas.shipX, GameCanvas.shipY, 1000, 15, 100);
                enemies.addElement(rammer);
                game.paint(Phone.screen);
                enemies.removeElement(rammer);
                assertEquals(energy - 8 - 15, CharacterSprite.energy);

                // A ram worth more than the energy left: 0 energy, the ship blows up.
                enemies.addElement(enemy(7, GameCanvas.shipX, GameCanvas.shipY, 1000, CharacterSprite.energy + 50, 100));
                game.paint(Phone.screen);
                enemies.removeAllElements();
                assertEquals(0, CharacterSprite.energy);
                assertEquals(7, CharacterSprite.state);
            }
        });
        // The wait runs outside serially, so the game's own ticks take the ship from the state set
        // by the fatal paint to the one checked after game over.
        Phone.untilState(GameCanvas.STATE_GAME_OVER, 80);
        assertEquals(8, CharacterSprite.state);
    }
}
