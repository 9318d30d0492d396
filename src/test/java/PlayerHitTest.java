/*
 * Tests what happens when the player is hit, stepping a new GameCanvas by hand through Phone
 * instead of the MIDlet's loop. Each test readies a player, puts a shot next to it, runs frames
 * and checks lives, player flags, position and the static game state.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayerHitTest {

    /**
     * Starts a new game on a test-only canvas and runs 16 frames, failing unless the player is
     * ready by then.
     */
    static GameCanvas readyPlayer() throws Exception {
        GameCanvas canvas = Phone.canvas();
        canvas.newGame();
        Phone.frames(canvas, 16);
        assertTrue(canvas.player.ready);
        return canvas;
    }

    /**
     * Spawns an object 12 right of and 20 above the player's position; the other arguments go in
     * as given.
     */
    static void shootAtPlayer(GameCanvas canvas) {
        IntroAnimation player = canvas.player;
        canvas.game.spawn(player.posX + 12, player.posY - 20, 0, 0, 0, 5, 0, 1);
    }

    @Test
    public void anEnemyShotCostsALifeAndAfterTheHitAnimationTheStageResets() throws Exception {
        GameCanvas canvas = readyPlayer();
        IntroAnimation player = canvas.player;
        // Moves the player away from 73, so the later check that posX is 73 shows that the stage
        // was reset.
        player.posX = 20;
        shootAtPlayer(canvas);
        Phone.frames(canvas, 5);
        assertEquals(2, player.lives);
        assertTrue(player.active);
        // No second life is lost while the hit animation plays.
        shootAtPlayer(canvas);
        Phone.frames(canvas, 5);
        assertEquals(2, player.lives);

        // That makes 46 frames after the first shot, enough for the hit animation to end.
        Phone.frames(canvas, 36);
        assertFalse(player.active);
        assertFalse(player.ready);
        assertEquals(73, player.posX);
        assertEquals(2, player.lives);
        assertEquals(3, GameCanvas.gameState);
    }

    @Test
    public void theLastLifeLostEndsTheGame() throws Exception {
        GameCanvas canvas = readyPlayer();
        canvas.player.lives = 1;
        shootAtPlayer(canvas);
        Phone.frames(canvas, 50);
        assertEquals(0, canvas.player.lives);
        assertEquals(6, GameCanvas.gameState);
        assertFalse(canvas.running);
        // A score of 0 does not enter the table, so no name is asked for.
        assertSame(canvas, Phone.current());
    }
}
