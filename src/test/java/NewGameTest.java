/*
 * FIRE on the menu starts a game at stage 1 with three lives. During the entry LEFT and RIGHT
 * change only the lean frame. Once the player is ready it moves 3 pixels a frame and fires.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class NewGameTest {

    @Test
    public void fireOnTheMenuStartsAGameWhoseEntryLeansThenMovesAndFires() throws Exception {
        GameCanvas canvas = Phone.canvas();
        IntroAnimation player = canvas.player;
        Phone.press(canvas, Canvas.FIRE);
        // Releasing FIRE clears firing, so no shot leaves before the player is ready.
        canvas.keyReleased(canvas.getKeyCode(Canvas.FIRE));
        assertEquals(3, GameCanvas.gameState);
        assertEquals(1, canvas.game.stage);
        assertEquals(3, player.lives);

        Phone.press(canvas, Canvas.LEFT);
        Phone.frames(canvas, 2);
        assertEquals(4, player.spriteIndex);
        canvas.keyReleased(canvas.getKeyCode(Canvas.LEFT));
        Phone.press(canvas, Canvas.RIGHT);
        Phone.frames(canvas, 3);
        assertEquals(3, player.spriteIndex);

        // Once ready the player follows the keys.
        Phone.frames(canvas, 15);
        int x = player.posX;
        Phone.frames(canvas, 1);
        assertEquals(x + 3, player.posX);
        Phone.press(canvas, Canvas.FIRE);
        Phone.frames(canvas, 1);
        assertTrue(canvas.game.shots[0].alive);
        // fire() starts the shot 18 above the player, and that frame's update moves it up 8.
        assertEquals(player.posY - 18 - 8, canvas.game.shots[0].posY);
    }
}
