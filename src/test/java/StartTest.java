/*
 * Checks on a new game that the opening reaches the title within 300 ticks and that NUM5 opens a
 * seven-entry main menu with the cursor on the first entry.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest {
    @BeforeClass
    public static void start() {
        Phone.start();
    }

    @Test
    public void logoLeadsToTitleAndAKeyOpensTheMainMenu() {
        Phone.untilState(GameCanvas.STATE_TITLE, 300);
        Phone.press(GameCanvas.KEY_NUM5);
        assertEquals(GameCanvas.STATE_MAIN_MENU, GameCanvas.currentState);
        assertEquals(7, GameCanvas.mainMenuItems.length);
        assertEquals(0, GameCanvas.menuCursor);
    }
}
