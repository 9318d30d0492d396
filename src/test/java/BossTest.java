/*
 * These tests run a whole GameCanvas through the Phone helper and check each stage's boss: its
 * entry and first aimed shots, parts that wear down under the player's shots, the change to the
 * next stage, game over after the fifth boss, and timeline events such as the beam and the placed
 * enemies. playing() starts a new game and then switches to the asked stage; live() counts the
 * shots out in a pool.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class BossTest {

    static GameCanvas playing(int stage) throws Exception {
        GameCanvas canvas = Phone.canvas();
        canvas.newGame();
        // newGame() runs game.start(), which sets stage 1 and resets the boss. So the stage is
        // overwritten afterwards and the boss is reset again for that stage.
        canvas.game.stage = stage;
        canvas.game.boss.reset();
        return canvas;
    }

    /**
     * Counts the live entries of a shot pool. The tests use it on the enemy shots.
     */
    static int live(Debris[] pool) {
        int n = 0;
        for (int i = 0; i < pool.length; i++) {
            if (pool[i].alive) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void theFirstBossEntersAndFiresAimedShotsAtTick60() throws Exception {
        GameCanvas canvas = playing(1);
        StageScene boss = canvas.game.boss;
        // Until frame 59 the boss only comes down and no enemy shot is out. The 60th frame is
        // expected to give exactly two aimed shots.
        Phone.frames(canvas, 59);
        assertTrue(boss.posY > -66);
        assertEquals(0, live(canvas.game.bullets));
        Phone.frames(canvas, 1);
        assertEquals(2, live(canvas.game.bullets));
        // Aimed down at the player, who stands below the boss.
        assertTrue(canvas.game.bullets[0].velocityY > 0);
    }

    @Test
    public void thePlayersShotsWearAPartDownUntilItExplodesAndTheNextStageStarts() throws Exception {
        GameCanvas canvas = playing(1);
        Game game = canvas.game;
        StageScene boss = game.boss;
        Phone.frames(canvas, 16);
        // Under the center part, which spans x 37..71 of the boss.
        canvas.player.posX = boss.posX + 50 - 15;
        // fire() puts the shot at the player's x + 11, and hitBoss tests the shot's x + 4. So 35 +
        // 11 + 4 places it at boss x + 50.
        Phone.press(canvas, Canvas.FIRE);
        // Waits at most 30 frames for the first hit.
        for (int i = 0; i < 30 && boss.centerHp == 100; i++) {
            Phone.frames(canvas, 1);
        }
        assertEquals(99, boss.centerHp);
        assertTrue(boss.centerFlashing);
        assertEquals(10, canvas.player.score);
        // The left part also covers x 50. But the center comes first in PARTS[1] and takes the
        // hit, so the left part keeps its 80.
        assertEquals(80, boss.leftHp);

        // With left and right dead and the center at 1, the next hit brings bossDown() true.
        // update() then sets done and turns the beam off.
        boss.leftHp = 0;
        boss.rightHp = 0;
        boss.centerHp = 1;
        for (int i = 0; i < 30 && boss.centerHp == 1; i++) {
            Phone.frames(canvas, 1);
        }
        assertTrue(boss.done);
        assertTrue(game.exploding());
        // update() moves to the next stage only once every blast has played out, so stage 1 holds
        // for now.
        assertEquals(1, game.stage);
        for (int i = 0; i < 30 && game.stage == 1; i++) {
            Phone.frames(canvas, 1);
        }
        assertFalse(game.exploding());
        assertEquals(2, game.stage);
        assertFalse(boss.done);
        // reset() put the stage 2 boss at y -96, and it has entered one step since.
        assertEquals(-95, boss.posY);
    }

    @Test
    public void aShotPassesThroughADeadPart() throws Exception {
        GameCanvas canvas = playing(2);
        StageScene boss = canvas.game.boss;
        // In stage 2 the left part spans boss x 0..61 and the right part 62..123. A shot at x + 10
        // finds only the dead left part, so hitPart refuses it. The shot at x + 70 takes a point
        // from the right part, 80 to 79.
        boss.leftHp = 0;
        assertFalse(canvas.game.hitBoss(boss.posX + 10, boss.posY + 10));
        assertTrue(canvas.game.hitBoss(boss.posX + 70, boss.posY + 10));
        assertEquals(79, boss.rightHp);
    }

    @Test
    public void theFifthBossDownEndsTheGame() throws Exception {
        GameCanvas canvas = playing(5);
        StageScene boss = canvas.game.boss;
        boss.leftHp = 0;
        boss.rightHp = 0;
        boss.upperLeftHp = 0;
        boss.upperRightHp = 0;
        // With every part at 0, one frame marks the boss done. A later frame raises stage past 5,
        // and step() turns that into game over.
        Phone.frames(canvas, 2);
        assertEquals(6, GameCanvas.gameState);
        assertFalse(canvas.running);
    }

    @Test
    public void theStage4TimelineSkipsTheVolleysOfADeadPart() throws Exception {
        GameCanvas canvas = playing(4);
        StageScene boss = canvas.game.boss;
        boss.leftHp = 0;
        // With the left part dead, one frame takes the timeline from tick 19 straight to 100, and
        // no enemy shot is fired.
        boss.tick = 19;
        Phone.frames(canvas, 1);
        assertEquals(100, boss.tick);
        assertEquals(0, live(canvas.game.bullets));
    }

    @Test
    public void theStage4SecondBeamLastsFrom420To450() throws Exception {
        GameCanvas canvas = playing(4);
        Game game = canvas.game;
        StageScene boss = game.boss;
        boss.tick = 419;
        Phone.frames(canvas, 1);
        assertTrue(game.particlesOn);
        boss.tick = 449;
        Phone.frames(canvas, 1);
        assertFalse(game.particlesOn);
    }

    @Test
    public void theStage3DashPlacesFourEnemiesThatAreDrawnAndCanBeShotDown() throws Exception {
        GameCanvas canvas = playing(3);
        Game game = canvas.game;
        StageScene boss = game.boss;
        // The boss is set as already entered and moved to 7, 10, just before the dash at tick 811.
        boss.entered = true;
        boss.posY = 10;
        boss.posX = 7;
        boss.tick = 811;
        Phone.frames(canvas, 9);
        int shown = 0;
        for (int i = 0; i < game.enemies.length; i++) {
            if (!game.enemies[i].hidden) {
                shown++;
            }
        }
        assertEquals(4, shown);
        Sprite enemy = game.enemies[0];
        assertEquals(10, enemy.posX);
        assertEquals(10, enemy.posY);
        int[] pixel = new int[1];
        javax.microedition.lcdui.Image image = javax.microedition.lcdui.Image.createImage(176, 208);
        canvas.paint(image.getGraphics());
        // Point 12, 12 lies inside the first enemy at 10, 10, so its colour shows the enemy strip
        // was drawn there.
        image.getRGB(pixel, 0, 1, 12, 12, 1, 1);
        assertEquals(0x148c28, pixel[0] & 0xffffff);

        // All 20 hits must land and only the last may hide the enemy. So the enemy takes exactly
        // 20 hits, and its hiding adds a blast.
        for (int i = 0; i < 20; i++) {
            assertTrue(game.hitEnemy(enemy.posX + 5, enemy.posY + 5));
        }
        assertTrue(enemy.hidden);
        assertTrue(game.exploding());
    }

    @Test
    public void theBeamHurtsThePlayerUntilTheTimelineSwitchesItOff() throws Exception {
        GameCanvas canvas = playing(2);
        Game game = canvas.game;
        StageScene boss = game.boss;
        IntroAnimation player = canvas.player;
        player.ready = true;
        player.playing = false;
        player.posX = 0;
        boss.tick = 269;
        Phone.frames(canvas, 1);
        assertTrue(game.particlesOn);
        // The first beam segment's y moves down 4 a frame. At x 0 the player is clear of the beam
        // and keeps 3 lives.
        int y = game.sprites[0].posX;
        Phone.frames(canvas, 1);
        assertEquals(y + 4, game.sprites[0].posX);
        assertEquals(3, player.lives);

        // The body spans x + 8 to x + 22 of the player. Here that is boss x 55 to 69, across the
        // beam, so one life goes and the hit animation starts.
        player.posX = boss.posX + 57 - 10;
        Phone.frames(canvas, 1);
        assertEquals(2, player.lives);
        assertTrue(player.active);
        boss.tick = 319;
        Phone.frames(canvas, 1);
        assertFalse(game.particlesOn);
    }
}
