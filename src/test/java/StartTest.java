/*
 * Checks that starting the phone shows the MIDlet's own canvas, with game state 2 and menu state
 * 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest {

    @Test
    public void thePhoneStartsTheMidletOnItsMenu() throws Exception {
        myMIDlet midlet = Phone.start();
        assertSame(midlet.canvas, midlet.display.getCurrent());
        assertEquals(2, GameCanvas.gameState);
        assertEquals(0, midlet.canvas.menuState);
    }
}
