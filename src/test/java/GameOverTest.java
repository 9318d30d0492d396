/*
 * These tests cover the end of a game. A score that enters the top three opens the name box, and
 * saving a name returns to the canvas's high-score list with that name first. A lower score stays
 * on the game-over screen, and FIRE there returns to the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.Test;

public class GameOverTest {

    /**
     * The game ends with no lives left and the hit animation started. The 41 frames must then
     * reach game over, state 6.
     */
    static void gameOver(GameCanvas canvas, int score) {
        canvas.newGame();
        Phone.frames(canvas, 16);
        canvas.player.score = score;
        canvas.player.lives = 0;
        canvas.player.active = true;
        Phone.frames(canvas, 41);
        assertEquals(6, GameCanvas.gameState);
    }

    @Test
    public void aTopThreeScoreAsksForANameAndTheListShowsIt() throws Exception {
        GameCanvas canvas = Phone.canvas();
        gameOver(canvas, 500);
        NameInputBox box = canvas.nameBox;
        assertSame(box, Phone.current());
        assertEquals("", box.getString());

        box.setString("ACE");
        // saveCommand is private, so reflection fetches it and sends it to the box as if it had
        // been chosen.
        Field save = NameInputBox.class.getDeclaredField("saveCommand");
        save.setAccessible(true);
        box.commandAction((Command) save.get(box), box);
        assertSame(canvas, Phone.current());
        assertEquals(2, GameCanvas.gameState);
        assertEquals(21, canvas.menuState);
        String[][] entries = canvas.records.getEntries();
        assertEquals("ACE", entries[0][0]);
        assertEquals("500", entries[0][1]);
    }

    @Test
    public void aScoreBelowAFullTableGoesBackToTheMenu() throws Exception {
        GameCanvas canvas = Phone.canvas();
        for (int i = 0; i < 3; i++) {
            canvas.records.addEntry("AAA", 300);
        }
        // Equal to the third best is not enough.
        assertFalse(canvas.records.isHighScore(300));

        // A score of 0 is below the full table, so no name box is shown.
        gameOver(canvas, 0);
        assertSame(canvas, Phone.current());
        Phone.press(canvas, Canvas.FIRE);
        assertEquals(2, GameCanvas.gameState);
        assertEquals(0, canvas.menuState);
    }
}
