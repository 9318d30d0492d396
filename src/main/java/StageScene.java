/*
 * Runs a multi-part boss for each of five stages. reset loads the boss's size, start point above
 * the screen, bounce targets and per-part hit points for game.stage. updateMovement advances tick,
 * slides the body into view and then bounces it around a target point. playTimeline fires shots
 * through game.spawn on exact tick values, and render draws the body and its parts as windows into
 * sprite sheets. tick is shared between them: updateMovement wraps it, and playTimeline can jump
 * it past a destroyed part's attacks or, in stage 3, zero it after a fast sideways burst. Every
 * method branches on game.stage, so reset has to run for the current stage before the others use
 * that stage's layout.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class StageScene {

    /**
     * Only the stage 3 timeline uses it, at tick 540, to choose one of three particle emitter
     * points.
     */
    Random random;
    /**
     * True during stage 3's eight-tick burst, from the moment velX is multiplied by 4 until it is
     * divided back; reset clears it only when game.stage is 3.
     */
    boolean phaseActive = false;
    boolean paused = false;
    /**
     * Tick at which the stage 3 burst began. The idle value 100000 keeps tick - phaseStartTick
     * negative, so the end test for a difference of 8 cannot match until a burst sets a real tick
     * here.
     */
    int phaseStartTick = 100000;
    boolean mirrored = false;
    /**
     * Stage 1 blink counter: updateMovement counts it up and wraps 5 back to 1, and render draws
     * the two overlay images and sets it to 0 whenever it reads 3 or 4.
     */
    int blinkFrame;
    /**
     * Set in the constructor; when false, stage 1 render neither draws the overlay nor resets
     * blinkFrame.
     */
    boolean blinkEnabled;
    // Shot velocities for the eight directions (dx, dy)
    int[][] directions;
    /**
     * False while the body slides down onto the screen. updateMovement sets it once posY passes
     * the stage's entry line and from then on bounces instead; reset clears it.
     */
    boolean entered;
    boolean done;
    boolean active;
    /**
     * Top-left of the body in screen pixels. Together with width and height it forms the first
     * clip rectangle render sets, and every spawn and explosion point is an offset from it.
     */
    int posX;
    int posY;
    int width;
    int height;
    /**
     * Centre points the body bounces around: updateMovement flips velX or velY on the step where
     * the distance from them exceeds a per-stage limit.
     */
    int targetX;
    int targetY;
    /**
     * Per-tick step, normally +1 or -1. Only its sign changes at the limits, except that stage 3's
     * burst multiplies it by 4 and later divides it back.
     */
    int velX;
    int velY;
    /**
     * Timeline clock, advanced once per updateMovement. playTimeline acts only on exact values, so
     * any jump or skip changes which attacks fire.
     */
    int tick;
    /**
     * While a flash flag is set, render draws that part's hit frame. render clears it after three
     * renders, or at once when the part's hit points are gone.
     */
    boolean leftFlashing;
    boolean upperLeftFlashing;
    boolean upperRightFlashing;
    /**
     * Counts renders of the flash. The post-increment test against 2 matches on the third render
     * (old values 0, 1, 2), which clears the flag and zeroes the counter.
     */
    int leftFlashTimer;
    int rightFlashTimer;
    int upperLeftFlashTimer;
    int upperRightFlashTimer;
    /**
     * Part hit points. Zero or below marks the part destroyed: render then draws its wrecked frame
     * and the timeline skips its attacks. reset overwrites the constructor's 200 with per-stage
     * values.
     */
    int leftHp;
    int upperLeftHp;
    int rightHp;
    int upperRightHp;
    boolean rightFlashing;
    boolean centerFlashing;
    int centerFlashTimer;
    /**
     * Stages 1 and 4 start it at 100; reset sets it to 0 for stages 2, 3 and 5.
     */
    int centerHp;
    /**
     * Source of the stage number, player, sprite and enemy pools, and the spawn and addExplosion
     * calls this class drives.
     */
    Game game;

    /**
     * Starts with stage 4's geometry (x 15, y -50, 149 by 49, target 88, 30) but with 200 hit
     * points on every part. reset replaces these per stage, and stage 1's reset leaves velX and
     * targetX at whatever values they already held.
     */
    public StageScene(Game g) {
        // Index order: 0 right, 1 left, 2 up, 3 down, 4 down-right, 5 up-right, 6 up-left, 7
        // down-left, with y growing downward as in MIDP Graphics. The diagonals use 4 on each
        // axis, a length of about 5.7, close to the 6 of the straight entries.
        directions = new int[][]{{6, 0}, {-6, 0}, {0, -6}, {0, 6}, {4, 4}, {4, -4}, {-4, -4}, {-4, 4}};
        entered = false;
        done = false;
        active = true;
        posX = 15;
        posY = -50;
        width = 149;
        height = 49;
        targetX = 88;
        targetY = 30;
        velX = 1;
        velY = 1;
        tick = 0;
        leftFlashing = false;
        upperLeftFlashing = false;
        upperRightFlashing = false;
        leftFlashTimer = 0;
        rightFlashTimer = 0;
        upperLeftFlashTimer = 0;
        upperRightFlashTimer = 0;
        leftHp = 200;
        upperLeftHp = 200;
        rightHp = 200;
        upperRightHp = 200;
        rightFlashing = false;
        centerFlashing = false;
        centerFlashTimer = 0;
        centerHp = 200;
        blinkFrame = 0;
        blinkEnabled = true;
        game = g;
        random = new Random();
    }

    /**
     * Overwrites the first 13 entries of game.sprites with type 17, spaced 15 apart by index, then
     * switches game.particlesOn on. Stage timelines switch it off again later: stage 2 at 270→320,
     * stage 3 at 540→560, stage 4 at 300→350 and 420→450.
     */
    public void spawnParticles(int emitterX, int emitterY) {
        // Rewrites sprite slots 0 to 12 whatever they held before. posX steps by 15 per slot, so
        // slot 12 lies 180 pixels beyond slot 0.
        for (int i = 0; i < 13; i++) {
            game.sprites[i].posX = posY + height + i * 15;
            game.sprites[i].flagV = false;
            game.sprites[i].nextVelY = 4;
            game.sprites[i].lifeLeft = 10;
            game.sprites[i].kind = 17;
            // Adds posX to turn the body-relative emitter x into screen x. For example, stage 4
            // calls spawnParticles(68, 49) with posX 15, which gives 83.
            game.sprites[i].pivotX = posX + emitterX;
            game.sprites[i].pivotY = emitterX;
            game.sprites[i].unitSize = emitterY;
        }
        // Switched on only after all 13 slots hold their new values.
        game.particlesOn = true;
    }

    /**
     * Looks up the current tick in the current stage's table and fires whatever is scheduled
     * there; a tick with no case does nothing. Because it matches exact values, each scheduled
     * tick has to be seen, which holds when it runs once per updateMovement. Spawn points are
     * offsets from posX and posY, so shots follow the moving body. Stages 3, 4 and 5 also write
     * tick, and stage 3 checks its burst after the table on every call.
     */
    public void playTimeline() {
        switch (game.stage) {
            case 1:
                // Stage 1 loops every 691 ticks, because updateMovement wraps past 690. It fires
                // aimed pairs at 60–110 and 200–210, fans from both sides at 150–180, single drops
                // at 250–400, eight-way rings at 420–570, and two sweeps from two guns at 590–660.
                switch (tick) {
                    case 60:
                    case 67:
                    case 74:
                    case 81:
                    case 88:
                    case 95:
                    case 102:
                    case 110:
                        // Aimed pair: the five-argument form passes the player's position, shifted
                        // 15 right, as the target. The two guns sit at offsets (50, 26) and (62,
                        // 34) in the body.
                        game.spawn(posX + 50, posY + 26, game.player.posX + 15, game.player.posY, 6);
                        game.spawn(posX + 62, posY + 34, game.player.posX + 15, game.player.posY, 6);
                        break;

                    case 150:
                    case 160:
                    case 170:
                    case 180:
                        // Fan of three from each side gun, at x offsets 4 and 102. The fifth
                        // argument of -2, 0 or 2 spreads the shots while the sixth stays 3.
                        game.spawn(posX + 4, posY + 28, 0, 0, -2, 3, 0, 1);
                        game.spawn(posX + 4, posY + 28, 0, 0, 0, 3, 0, 1);
                        game.spawn(posX + 4, posY + 28, 0, 0, 2, 3, 0, 1);
                        game.spawn(posX + 102, posY + 28, 0, 0, -2, 3, 0, 1);
                        game.spawn(posX + 102, posY + 28, 0, 0, 0, 3, 0, 1);
                        game.spawn(posX + 102, posY + 28, 0, 0, 2, 3, 0, 1);
                        break;

                    case 200:
                    case 210:
                        game.spawn(posX + 50, posY + 26, game.player.posX + 15, game.player.posY, 6);
                        game.spawn(posX + 62, posY + 34, game.player.posX + 15, game.player.posY, 6);
                        break;

                    case 250:
                    case 300:
                    case 350:
                    case 400:
                        // One shot every 50 ticks from under the body at offset (54, 64). Its last
                        // two arguments are 1, 3 instead of the 0, 1 the plain shots use.
                        game.spawn(posX + 54, posY + 64, 0, 0, 0, 3, 1, 3);
                        break;

                    case 420:
                    case 450:
                    case 480:
                        // Ring of eight, one shot per directions entry, all from the left gun;
                        // 510–570 repeat it from the right gun at x offset 102.
                        for (int i = 0; i < 8; i++) {
                            game.spawn(posX + 4, posY + 28, 0, 0, directions[i][0], directions[i][1], 0, 1);
                        }
                        break;

                    case 510:
                    case 540:
                    case 570:
                        for (int i = 0; i < 8; i++) {
                            game.spawn(posX + 102, posY + 28, 0, 0, directions[i][0], directions[i][1], 0, 1);
                        }
                        break;

                    case 590:
                    case 606:
                        // Sweep from gun (50, 26): one shot every 2 ticks in the order left,
                        // down-left, down, down-right, right, up-right, up, up-left. It runs
                        // twice, at 590–604 and 606–620.
                        game.spawn(posX + 50, posY + 26, 0, 0, directions[1][0], directions[1][1], 0, 1);
                        break;
                    case 592:
                    case 608:
                        game.spawn(posX + 50, posY + 26, 0, 0, directions[7][0], directions[7][1], 0, 1);
                        break;
                    case 594:
                    case 610:
                        game.spawn(posX + 50, posY + 26, 0, 0, directions[3][0], directions[3][1], 0, 1);
                        break;
                    case 596:
                    case 612:
                        game.spawn(posX + 50, posY + 26, 0, 0, directions[4][0], directions[4][1], 0, 1);
                        break;
                    case 598:
                    case 614:
                        game.spawn(posX + 50, posY + 26, 0, 0, directions[0][0], directions[0][1], 0, 1);
                        break;
                    case 600:
                    case 616:
                        game.spawn(posX + 50, posY + 26, 0, 0, directions[5][0], directions[5][1], 0, 1);
                        break;
                    case 602:
                    case 618:
                        game.spawn(posX + 50, posY + 26, 0, 0, directions[2][0], directions[2][1], 0, 1);
                        break;
                    case 604:
                    case 620:
                        game.spawn(posX + 50, posY + 26, 0, 0, directions[6][0], directions[6][1], 0, 1);
                        break;
                    // Second sweep, from gun (62, 34). In tick order from 630 it goes right,
                    // down-right, down, down-left, left, up-left, up, up-right, the opposite turn
                    // to the first sweep, and runs twice up to 660.
                    case 638:
                    case 654:
                        game.spawn(posX + 62, posY + 34, 0, 0, directions[1][0], directions[1][1], 0, 1);
                        break;
                    case 636:
                    case 652:
                        game.spawn(posX + 62, posY + 34, 0, 0, directions[7][0], directions[7][1], 0, 1);
                        break;
                    case 634:
                    case 650:
                        game.spawn(posX + 62, posY + 34, 0, 0, directions[3][0], directions[3][1], 0, 1);
                        break;
                    case 632:
                    case 648:
                        game.spawn(posX + 62, posY + 34, 0, 0, directions[4][0], directions[4][1], 0, 1);
                        break;
                    case 630:
                    case 646:
                        game.spawn(posX + 62, posY + 34, 0, 0, directions[0][0], directions[0][1], 0, 1);
                        break;
                    case 644:
                    case 660:
                        game.spawn(posX + 62, posY + 34, 0, 0, directions[5][0], directions[5][1], 0, 1);
                        break;
                    case 642:
                    case 658:
                        game.spawn(posX + 62, posY + 34, 0, 0, directions[2][0], directions[2][1], 0, 1);
                        break;
                    case 640:
                    case 656:
                        game.spawn(posX + 62, posY + 34, 0, 0, directions[6][0], directions[6][1], 0, 1);
                        break;
                }
                break;

            case 2:
                // Stage 2 counts ticks 0 to 399, then updateMovement sets 400 back to 50, so
                // everything from 50 upward repeats every 350 ticks.
                switch (tick) {
                    case 200:
                        // Aimed bursts alternate between the two guns one tick apart: x offset 35
                        // on the even ticks 200, 204, 208 and 212, and offset 88 on the odd tick
                        // after each. The pattern repeats from 230 and again from 340.
                        game.spawn(posX + 35, posY + 84, game.player.posX, game.player.posY, 7);
                        break;

                    case 204:
                        game.spawn(posX + 35, posY + 84, game.player.posX, game.player.posY, 7);
                        break;
                    case 208:
                        game.spawn(posX + 35, posY + 84, game.player.posX, game.player.posY, 7);
                        break;
                    case 212:
                        game.spawn(posX + 35, posY + 84, game.player.posX, game.player.posY, 7);
                        break;
                    case 230:
                        game.spawn(posX + 35, posY + 84, game.player.posX, game.player.posY, 7);
                        break;
                    case 234:
                        game.spawn(posX + 35, posY + 84, game.player.posX, game.player.posY, 7);
                        break;
                    case 238:
                        game.spawn(posX + 35, posY + 84, game.player.posX, game.player.posY, 7);
                        break;
                    case 242:
                        game.spawn(posX + 35, posY + 84, game.player.posX, game.player.posY, 7);
                        break;

                    case 201:
                        game.spawn(posX + 88, posY + 84, game.player.posX, game.player.posY, 7);
                        break;
                    case 205:
                        game.spawn(posX + 88, posY + 84, game.player.posX, game.player.posY, 7);
                        break;
                    case 209:
                        game.spawn(posX + 88, posY + 84, game.player.posX, game.player.posY, 7);
                        break;
                    case 213:
                        game.spawn(posX + 88, posY + 84, game.player.posX, game.player.posY, 7);
                        break;
                    case 231:
                        game.spawn(posX + 88, posY + 84, game.player.posX, game.player.posY, 7);
                        break;
                    case 235:
                        game.spawn(posX + 88, posY + 84, game.player.posX, game.player.posY, 7);
                        break;
                    case 239:
                        game.spawn(posX + 88, posY + 84, game.player.posX, game.player.posY, 7);
                        break;
                    case 243:
                        game.spawn(posX + 88, posY + 84, game.player.posX, game.player.posY, 7);
                        break;

                    case 275:
                        // Spread of four at 275, 285 and 295: two shots straight down from the
                        // guns and two from just outside them, angled by -2 and +2.
                        game.spawn(posX + 35, posY + 84, 0, 0, 0, 4, 0, 1);
                        game.spawn(posX + 88, posY + 84, 0, 0, 0, 4, 0, 1);
                        game.spawn(posX + 33, posY + 80, 0, 0, -2, 4, 0, 1);
                        game.spawn(posX + 90, posY + 80, 0, 0, 2, 4, 0, 1);
                        break;
                    case 285:
                        game.spawn(posX + 35, posY + 84, 0, 0, 0, 4, 0, 1);
                        game.spawn(posX + 88, posY + 84, 0, 0, 0, 4, 0, 1);
                        game.spawn(posX + 33, posY + 80, 0, 0, -2, 4, 0, 1);
                        game.spawn(posX + 90, posY + 80, 0, 0, 2, 4, 0, 1);
                        break;
                    case 295:
                        game.spawn(posX + 35, posY + 84, 0, 0, 0, 4, 0, 1);
                        game.spawn(posX + 88, posY + 84, 0, 0, 0, 4, 0, 1);
                        game.spawn(posX + 33, posY + 80, 0, 0, -2, 4, 0, 1);
                        game.spawn(posX + 90, posY + 80, 0, 0, 2, 4, 0, 1);
                        break;

                    case 100:
                    case 125:
                    case 150:
                        // Four straight shots across the full width, from x offsets 0, 38, 85 and
                        // 124.
                        game.spawn(posX, posY + 78, 0, 0, 0, 4, 0, 1);
                        game.spawn(posX + 38, posY + 80, 0, 0, 0, 4, 0, 1);
                        game.spawn(posX + 85, posY + 80, 0, 0, 0, 4, 0, 1);
                        game.spawn(posX + 124, posY + 78, 0, 0, 0, 4, 0, 1);
                        break;
                    case 270:
                        // Particles from emitter (57, 96); the case at 320 switches them off 50
                        // ticks later.
                        spawnParticles(57, 96);
                        break;
                    case 340:
                        game.spawn(posX + 35, posY + 84, game.player.posX, game.player.posY, 7);
                        break;

                    case 344:
                        game.spawn(posX + 35, posY + 84, game.player.posX, game.player.posY, 7);
                        break;
                    case 348:
                        game.spawn(posX + 35, posY + 84, game.player.posX, game.player.posY, 7);
                        break;
                    case 352:
                        game.spawn(posX + 35, posY + 84, game.player.posX, game.player.posY, 7);
                        break;

                    case 341:
                        game.spawn(posX + 88, posY + 84, game.player.posX, game.player.posY, 7);
                        break;
                    case 345:
                        game.spawn(posX + 88, posY + 84, game.player.posX, game.player.posY, 7);
                        break;
                    case 349:
                        game.spawn(posX + 88, posY + 84, game.player.posX, game.player.posY, 7);
                        break;
                    case 353:
                        game.spawn(posX + 88, posY + 84, game.player.posX, game.player.posY, 7);
                        break;

                    case 378:
                        // Three shots with last arguments 1, 3, from both sides and from the
                        // middle of the bottom edge at y offset 96.
                        game.spawn(posX + 14, posY + 78, 0, 0, 0, 3, 1, 3);
                        game.spawn(posX + 62, posY + 96, 0, 0, 0, 3, 1, 3);
                        game.spawn(posX + 110, posY + 78, 0, 0, 0, 3, 1, 3);
                        break;
                    case 320:
                        game.particlesOn = false;
                        break;
                }
                break;

            case 3:
                // Stage 3 has no wrap in updateMovement. After the table ends at 760, tick keeps
                // rising until the burst below sets it back to 0.
                switch (tick) {
                    case 100:
                    case 120:
                    case 140:
                        // Three-way spread at velocities (-5, 5), (0, 5) and (5, 5) from offset
                        // (80, 87), every 20 ticks.
                        game.spawn(posX + 80, posY + 87, 0, 0, -5, 5, 0, 1);
                        game.spawn(posX + 80, posY + 87, 0, 0, 0, 5, 0, 1);
                        game.spawn(posX + 80, posY + 87, 0, 0, 5, 5, 0, 1);
                        break;
                    case 190:
                        // Single shot from the left corner area (x offset 28) with horizontal
                        // velocity 6; at 220 a matching shot comes from x offset 132 with -6.
                        game.spawn(posX + 28, posY + 79, 0, 0, 6, 2, 1, 3);
                        break;
                    case 220:
                        game.spawn(posX + 132, posY + 79, 0, 0, -6, 2, 1, 3);
                        break;
                    case 270:
                    case 286:
                    case 302:
                        // Sweep from the left gun at (43, 81), one shot every 2 ticks in the same
                        // order as stage 1's first sweep, for three rounds from 270 to 316.
                        game.spawn(posX + 43, posY + 81, 0, 0, directions[1][0], directions[1][1], 0, 1);
                        break;
                    case 272:
                    case 288:
                    case 304:
                        game.spawn(posX + 43, posY + 81, 0, 0, directions[7][0], directions[7][1], 0, 1);
                        break;
                    case 274:
                    case 290:
                    case 306:
                        game.spawn(posX + 43, posY + 81, 0, 0, directions[3][0], directions[3][1], 0, 1);
                        break;
                    case 276:
                    case 292:
                    case 308:
                        game.spawn(posX + 43, posY + 81, 0, 0, directions[4][0], directions[4][1], 0, 1);
                        break;
                    case 278:
                    case 294:
                    case 310:
                        game.spawn(posX + 43, posY + 81, 0, 0, directions[0][0], directions[0][1], 0, 1);
                        break;
                    case 280:
                    case 296:
                    case 312:
                        game.spawn(posX + 43, posY + 81, 0, 0, directions[5][0], directions[5][1], 0, 1);
                        break;
                    case 282:
                    case 298:
                    case 314:
                        game.spawn(posX + 43, posY + 81, 0, 0, directions[2][0], directions[2][1], 0, 1);
                        break;
                    case 284:
                    case 300:
                    case 316:
                        game.spawn(posX + 43, posY + 81, 0, 0, directions[6][0], directions[6][1], 0, 1);
                        break;
                    case 340:
                        // Slow shot (sixth argument 1) with last arguments 2, 2 from the left
                        // corner; the case at 440 fires the same from the right corner.
                        game.spawn(posX + 7, posY + 74, 0, 0, 0, 1, 2, 2);
                        break;
                    case 370:
                    case 386:
                    case 402:
                        // Sweep from the right gun at (117, 81) for three rounds from 370 to 416,
                        // using directions in tick order 0, 4, 3, 7, 1, 6, 5, 2.
                        game.spawn(posX + 117, posY + 81, 0, 0, directions[0][0], directions[0][1], 0, 1);
                        break;
                    case 372:
                    case 388:
                    case 404:
                        game.spawn(posX + 117, posY + 81, 0, 0, directions[4][0], directions[4][1], 0, 1);
                        break;
                    case 374:
                    case 390:
                    case 406:
                        game.spawn(posX + 117, posY + 81, 0, 0, directions[3][0], directions[3][1], 0, 1);
                        break;
                    case 376:
                    case 392:
                    case 408:
                        game.spawn(posX + 117, posY + 81, 0, 0, directions[7][0], directions[7][1], 0, 1);
                        break;
                    case 378:
                    case 394:
                    case 410:
                        game.spawn(posX + 117, posY + 81, 0, 0, directions[1][0], directions[1][1], 0, 1);
                        break;
                    case 380:
                    case 396:
                    case 412:
                        game.spawn(posX + 117, posY + 81, 0, 0, directions[6][0], directions[6][1], 0, 1);
                        break;
                    case 382:
                    case 398:
                    case 414:
                        game.spawn(posX + 117, posY + 81, 0, 0, directions[5][0], directions[5][1], 0, 1);
                        break;
                    case 384:
                    case 400:
                    case 416:
                        game.spawn(posX + 117, posY + 81, 0, 0, directions[2][0], directions[2][1], 0, 1);
                        break;
                    case 440:
                        game.spawn(posX + 152, posY + 74, 0, 0, 0, 1, 2, 2);
                        break;
                    case 480:
                    case 490:
                    case 500:
                        // Four straight drops, from both corners and both guns, every 10 ticks.
                        game.spawn(posX + 7, posY + 74, 0, 0, 0, 4, 0, 1);
                        game.spawn(posX + 152, posY + 74, 0, 0, 0, 4, 0, 1);
                        game.spawn(posX + 57, posY + 81, 0, 0, 0, 4, 0, 1);
                        game.spawn(posX + 103, posY + 81, 0, 0, 0, 4, 0, 1);
                        break;
                    case 540:
                        // Picks one of three emitter points: the centre at (75, 87) or a corner at
                        // y 79. The case at 560 switches the particles off 20 ticks later.
                        switch (Math.abs(random.nextInt()) % 3) {
                            case 0:
                                spawnParticles(75, 87);
                                break;
                            case 1:
                                spawnParticles(24, 79);
                                break;
                            case 2:
                                spawnParticles(127, 79);
                                break;
                        }
                        break;
                    case 560:
                        game.particlesOn = false;
                        break;
                    // Three aimed shots from the right corner, with the player's posX shifted by -50, +15
                    // and +65. The block at 600 does the same from the left corner with the last
                    // argument 6 instead of 5.
                    case 700:
                    case 730:
                    case 760:
                        // Each of the three aims adds its shift to the player's posX. The shifts
                        // are spread 65 and 50 pixels from the centre aim, so the trio covers both
                        // sides of the player.
                        game.spawn(posX + 152, posY + 74, game.player.posX + 15, game.player.posY, 5);
                        game.spawn(posX + 152, posY + 74, game.player.posX - 50, game.player.posY, 5);
                        game.spawn(posX + 152, posY + 74, game.player.posX + 65, game.player.posY, 5);
                        break;
                    case 600:
                    case 630:
                    case 660:
                        game.spawn(posX + 7, posY + 74, game.player.posX + 15, game.player.posY, 6);
                        game.spawn(posX + 7, posY + 74, game.player.posX - 50, game.player.posY, 6);
                        game.spawn(posX + 7, posY + 74, game.player.posX + 65, game.player.posY, 6);
                        break;
                }
                // Burst start: once tick passes 810, the body waits for posX to reach 8, the
                // middle of its 0 to 16 swing. It then moves sideways four times as fast and holds
                // its height for 8 ticks.
                if (!phaseActive) {
                    if (tick > 810 && posX == 8) {
                        velX *= 4;
                        velY = 0;
                        phaseActive = true;
                        phaseStartTick = tick;
                    }
                } else if (tick - phaseStartTick == 8) {
                    velX /= 4;
                    velY = 1;
                    phaseStartTick = 100000;
                    phaseActive = false;
                    tick = 0;
                    // Fills up to four of the first 20 enemy slots that are hidden, placing them
                    // at x 10, 54, 98 and 142 on y 10. For each i the inner loop stops at the
                    // first hidden slot it finds; if the pool has fewer hidden slots, fewer
                    // enemies appear.
                    for (int i = 0; i < 4; i++) {
                        for (int j = 0; j < 20; j++) {
                            if (game.enemies[j].hidden) {
                                game.enemies[j].posX = 10 + i * 44;
                                game.enemies[j].posY = 10;
                                game.enemies[j].tick = 0;
                                game.enemies[j].hitCount = 20;
                                game.enemies[j].kind = 2;
                                game.enemies[j].unitSize = 25;
                                game.enemies[j].nextVelY = 20;
                                game.enemies[j].velX = 0;
                                game.enemies[j].velY = 0;
                                game.enemies[j].pivotX = 0;
                                game.enemies[j].clipOffset = 1;
                                game.enemies[j].state = 1;
                                game.enemies[j].hidden = false;
                                break;
                            }
                        }
                    }
                }
                break;

            // Stage 4 order: left volleys 20–60, right volleys 100–130, remaining side parts
            // 170–260, particles at 300, center volleys 380–410, particles at 420, aimed shots
            // 470–530. updateMovement wraps tick to 0 once it passes 540. Each phase checks its
            // part's hit points and jumps ahead when that part is dead.
            case 4:
                switch (tick) {
                    case 20:
                    case 30:
                    case 40:
                    case 50:
                    case 60:
                        if (leftHp <= 0) {
                            tick = 100;
                        } else {
                            // All volleys start at the bottom centre. For example, posX 15 and
                            // width 149 give x 15 + 74 = 89 and y posY + 49. The third and fourth
                            // arguments (-28, -15) match the offsets the aimed shots at 470–530
                            // add to that same point.
                            game.spawn(posX + width / 2, posY + height, -28, -15, -3, 5, 0, 1);
                            game.spawn(posX + width / 2, posY + height, -28, -15, 0, 5, 0, 1);
                            game.spawn(posX + width / 2, posY + height, -28, -15, 3, 5, 0, 1);
                        }
                        break;
                    case 100:
                    case 110:
                    case 120:
                    case 130:
                        if (rightHp <= 0) {
                            tick = 170;
                        } else {
                            game.spawn(posX + width / 2, posY + height, 28, -15, -3, 5, 0, 1);
                            game.spawn(posX + width / 2, posY + height, 28, -15, 0, 5, 0, 1);
                            game.spawn(posX + width / 2, posY + height, 28, -15, 3, 5, 0, 1);
                        }
                        break;
                    case 170:
                    case 200:
                    case 230:
                    case 260:
                        // The phase ends early only when both side parts are dead. Otherwise each
                        // living side fires its own shot with last arguments 1, 3.
                        if (leftHp <= 0 && rightHp <= 0) {
                            tick = 300;
                        } else {
                            if (leftHp > 0) {
                                game.spawn(posX + width / 2, posY + height, -50, -10, 0, 4, 1, 3);
                            }
                            if (rightHp > 0) {
                                game.spawn(posX + width / 2, posY + height, 47, -10, 0, 4, 1, 3);
                            }
                        }
                        break;
                    case 300:
                        spawnParticles(68, 49);
                        break;
                    case 470:
                    case 490:
                    case 510:
                    case 530:
                        // Aimed shots from four points around the bottom centre at horizontal
                        // offsets ±28 and ±47, every 20 ticks. All aim at the player shifted 15
                        // right.
                        game.spawn(posX + width / 2 - 28, posY + height - 15, game.player.posX + 15, game.player.posY, 12);
                        game.spawn(posX + width / 2 + 28, posY + height - 15, game.player.posX + 15, game.player.posY, 12);
                        game.spawn(posX + width / 2 - 47, posY + height - 10, game.player.posX + 15, game.player.posY, 12);
                        game.spawn(posX + width / 2 + 47, posY + height - 10, game.player.posX + 15, game.player.posY, 12);
                        break;
                    case 380:
                    case 390:
                    case 400:
                    case 410:
                        if (centerHp <= 0) {
                            tick = 420;
                        } else {
                            // Centre part's volleys: four straight drops from the bottom centre,
                            // using the four side offsets as third and fourth arguments.
                            game.spawn(posX + width / 2, posY + height, -28, -15, 0, 4, 0, 1);
                            game.spawn(posX + width / 2, posY + height, 28, -15, 0, 4, 0, 1);
                            game.spawn(posX + width / 2, posY + height, -47, -10, 0, 4, 0, 1);
                            game.spawn(posX + width / 2, posY + height, 47, -10, 0, 4, 0, 1);
                        }
                        break;
                    case 350:
                        game.particlesOn = false;
                        break;
                    case 420:
                        spawnParticles(68, 49);
                        break;
                    case 450:
                        game.particlesOn = false;
                        break;
                }
                break;

            case 5:
                // Stage 5 wraps 787 back to 120 in updateMovement, so ticks below 120 occur only
                // on the first pass. The side attacks check leftHp or rightHp (the lower parts
                // drawn at x offsets -24 and 72) and jump past the rest of that side's slot once
                // the part is destroyed.
                switch (tick) {
                    case 120:
                    case 135:
                    case 150:
                    case 165:
                        // Pairs of straight drops from x offsets 15 and 65, every 15 ticks.
                        game.spawn(posX + 15, posY + 82, 0, 0, 0, 4, 0, 1);
                        game.spawn(posX + 65, posY + 82, 0, 0, 0, 4, 0, 1);
                        break;
                    case 200:
                    case 210:
                    case 220:
                    case 230:
                    case 240:
                        if (leftHp > 0) {
                            // Aimed shot from under the left part at offset (-9, 106), toward the
                            // player shifted 15 right. Once that part is destroyed, tick moves on
                            // to 284, the start of the centre sweep.
                            game.spawn(posX - 9, posY + 106, game.player.posX + 15, game.player.posY, 6);
                        } else {
                            tick = 284;
                        }
                        break;
                    case 284:
                    case 300:
                    case 316:
                    case 332:
                        // Sweep from (65, 82): four rounds of eight, one shot every 2 ticks from
                        // 284 to 346. The order is left, down-left, down, down-right, right,
                        // up-right, up, up-left.
                        game.spawn(posX + 65, posY + 82, 0, 0, directions[1][0], directions[1][1], 0, 1);
                        break;
                    case 286:
                    case 302:
                    case 318:
                    case 334:
                        game.spawn(posX + 65, posY + 82, 0, 0, directions[7][0], directions[7][1], 0, 1);
                        break;
                    case 288:
                    case 304:
                    case 320:
                    case 336:
                        game.spawn(posX + 65, posY + 82, 0, 0, directions[3][0], directions[3][1], 0, 1);
                        break;
                    case 290:
                    case 306:
                    case 322:
                    case 338:
                        game.spawn(posX + 65, posY + 82, 0, 0, directions[4][0], directions[4][1], 0, 1);
                        break;
                    case 292:
                    case 308:
                    case 324:
                    case 340:
                        game.spawn(posX + 65, posY + 82, 0, 0, directions[0][0], directions[0][1], 0, 1);
                        break;
                    case 294:
                    case 310:
                    case 326:
                    case 342:
                        game.spawn(posX + 65, posY + 82, 0, 0, directions[5][0], directions[5][1], 0, 1);
                        break;
                    case 296:
                    case 312:
                    case 328:
                    case 344:
                        game.spawn(posX + 65, posY + 82, 0, 0, directions[2][0], directions[2][1], 0, 1);
                        break;
                    case 298:
                    case 314:
                    case 330:
                    case 346:
                        game.spawn(posX + 65, posY + 82, 0, 0, directions[6][0], directions[6][1], 0, 1);
                        break;
                    case 400:
                    case 420:
                    case 440:
                        if (leftHp > 0) {
                            // Three-way spread from the left part. If it is destroyed, tick moves
                            // on to 470.
                            game.spawn(posX - 9, posY + 106, 0, 0, -5, 5, 0, 1);
                            game.spawn(posX - 9, posY + 106, 0, 0, 0, 5, 0, 1);
                            game.spawn(posX - 9, posY + 106, 0, 0, 5, 5, 0, 1);
                        } else {
                            tick = 470;
                        }
                        break;
                    case 470:
                        // Single slow shots from (40, 56), drifting right at 470 and left at 490.
                        game.spawn(posX + 40, posY + 56, 0, 0, 2, 1, 1, 3);
                        break;
                    case 490:
                        game.spawn(posX + 40, posY + 56, 0, 0, -2, 1, 1, 3);
                        break;
                    case 520:
                    case 530:
                    case 540:
                    case 550:
                    case 560:
                        if (rightHp > 0) {
                            // Right part's aimed shot from (89, 106). Once that part is destroyed,
                            // tick goes to 600, the start of the next sweep.
                            game.spawn(posX + 89, posY + 106, game.player.posX + 15, game.player.posY, 6);
                        } else {
                            tick = 600;
                        }
                        break;
                    case 662:
                    case 646:
                    case 630:
                    case 614:
                        // Sweep from (15, 82) for four rounds from 600 to 662. Read in tick order,
                        // it uses the same left-first order as the sweep from 284.
                        game.spawn(posX + 15, posY + 82, 0, 0, directions[6][0], directions[6][1], 0, 1);
                        break;
                    case 660:
                    case 644:
                    case 628:
                    case 612:
                        game.spawn(posX + 15, posY + 82, 0, 0, directions[2][0], directions[2][1], 0, 1);
                        break;
                    case 658:
                    case 642:
                    case 626:
                    case 610:
                        game.spawn(posX + 15, posY + 82, 0, 0, directions[5][0], directions[5][1], 0, 1);
                        break;
                    case 656:
                    case 640:
                    case 624:
                    case 608:
                        game.spawn(posX + 15, posY + 82, 0, 0, directions[0][0], directions[0][1], 0, 1);
                        break;
                    case 654:
                    case 638:
                    case 622:
                    case 606:
                        game.spawn(posX + 15, posY + 82, 0, 0, directions[4][0], directions[4][1], 0, 1);
                        break;
                    case 652:
                    case 636:
                    case 620:
                    case 604:
                        game.spawn(posX + 15, posY + 82, 0, 0, directions[3][0], directions[3][1], 0, 1);
                        break;
                    case 650:
                    case 634:
                    case 618:
                    case 602:
                        game.spawn(posX + 15, posY + 82, 0, 0, directions[7][0], directions[7][1], 0, 1);
                        break;
                    case 648:
                    case 632:
                    case 616:
                    case 600:
                        game.spawn(posX + 15, posY + 82, 0, 0, directions[1][0], directions[1][1], 0, 1);
                        break;
                    case 700:
                    case 720:
                    case 740:
                        if (rightHp > 0) {
                            // Right part's spread at 700, 720 and 740. Once that part is
                            // destroyed, tick returns to 120, the start of the loop.
                            game.spawn(posX + 89, posY + 106, 0, 0, -5, 5, 0, 1);
                            game.spawn(posX + 89, posY + 106, 0, 0, 0, 5, 0, 1);
                            game.spawn(posX + 89, posY + 106, 0, 0, 5, 5, 0, 1);
                        } else {
                            tick = 120;
                        }
                        break;
                }
                break;
        }
    }

    /**
     * First clips to the body rectangle. Then, per stage, it draws the base sprite and, for each
     * part, a hit frame while flashing and a wrecked frame once its hit points are gone. Each
     * frame is a part-sized clip window with the sheet drawn shifted left by the frame's x
     * position. The last clip set is left in place. Flash timers and the stage 1 blink counter
     * advance here, so the number of render calls decides how long a flash shows.
     */
    public void render(Graphics g) {
        g.setClip(posX, posY, width, height);
        switch (game.stage) {
            case 1:
                g.drawImage(Game.images[3], posX, posY, 0);
                if (leftFlashing) {
                    // Left hit frame: the 54 by 65 window at posX shows images[4] from its x 0.
                    // The 34-wide window at posX + 34, with the sheet drawn at posX - 31, shows
                    // images[5] from x 65.
                    g.setClip(posX, posY, 54, 65);
                    g.drawImage(Game.images[4], posX, posY, 0);
                    g.setClip(posX + 34, posY, 34, 65);
                    g.drawImage(Game.images[5], posX - 31, posY + 2, 0);
                    // Explosions are added only on a render where the part is both flashing and
                    // out of hit points. Clearing the flag here keeps them from repeating on later
                    // frames.
                    if (leftHp <= 0) {
                        game.addExplosion(posX + 5, posY + 5, 2);
                        game.addExplosion(posX + 7, posY + 30, 2);
                        leftFlashing = false;
                        leftFlashTimer = 0;
                    } else if (leftFlashTimer++ == 2) {
                        leftFlashing = false;
                        leftFlashTimer = 0;
                    }
                }
                if (rightFlashing) {
                    g.setClip(posX + 55, posY, 54, 65);
                    // Right hit frame: the window starts at posX + 55 and the sheet is drawn at
                    // posX - 109, so images[4] shows from x 164.
                    g.drawImage(Game.images[4], posX - 109, posY, 0);
                    g.setClip(posX + 34, posY, 34, 65);
                    g.drawImage(Game.images[5], posX - 31, posY + 2, 0);
                    if (rightHp <= 0) {
                        game.addExplosion(posX + 70, posY + 5, 2);
                        game.addExplosion(posX + 72, posY + 30, 2);
                        rightFlashing = false;
                        rightFlashTimer = 0;
                    } else if (rightFlashTimer++ == 2) {
                        rightFlashing = false;
                        rightFlashTimer = 0;
                    }
                }
                if (centerFlashing) {
                    g.setClip(posX + 37, posY, 34, 65);
                    g.drawImage(Game.images[5], posX + 37, posY + 2, 0);
                    if (centerHp <= 0) {
                        game.addExplosion(posX + 42, posY + 5, 2);
                        game.addExplosion(posX + 44, posY + 30, 2);
                        centerFlashing = false;
                        centerFlashTimer = 0;
                    } else if (centerFlashTimer++ == 2) {
                        centerFlashing = false;
                        centerFlashTimer = 0;
                    }
                }
                // Wrecked left part: images[4] drawn at posX - 54 shows its frame from x 54. The
                // images[5] window is drawn again, from x 0 while the centre flashes and from x 65
                // otherwise.
                if (leftHp <= 0) {
                    g.setClip(posX, posY, 54, 65);
                    g.drawImage(Game.images[4], posX - 54, posY, 0);
                    g.setClip(posX + 34, posY, 34, 65);
                    if (!centerFlashing) {
                        g.drawImage(Game.images[5], posX - 31, posY + 2, 0);
                    } else {
                        g.drawImage(Game.images[5], posX + 37, posY + 2, 0);
                    }
                }
                if (rightHp <= 0) {
                    g.setClip(posX + 54, posY, 52, 65);
                    g.drawImage(Game.images[4], posX - 55, posY, 0);
                    g.setClip(posX + 34, posY, 34, 65);
                    if (!centerFlashing) {
                        g.drawImage(Game.images[5], posX - 31, posY + 2, 0);
                    } else {
                        g.drawImage(Game.images[5], posX + 37, posY + 2, 0);
                    }
                }
                // Wrecked centre: images[5] drawn at posX + 3 inside the window at posX + 37 shows
                // it from x 34.
                if (centerHp <= 0) {
                    g.setClip(posX + 37, posY, 34, 65);
                    g.drawImage(Game.images[5], posX + 3, posY, 0);
                }
                if (blinkEnabled) {
                    if (blinkFrame == 3 || blinkFrame == 4) {
                        blinkFrame = 0;
                        // Widens the clip to 176 by 208 from the origin, so that no part window
                        // cuts off the overlays at offsets (17, 37) and (71, 37).
                        g.setClip(0, 0, 176, 208);
                        g.drawImage(Game.images[6], posX + 17, posY + 37, 0);
                        g.drawImage(Game.images[7], posX + 71, posY + 37, 0);
                    }
                }
                break;
            case 2:
                // Stage 2 splits its 124 by 96 body into two 62-wide halves. images[14] holds the
                // hit frames and images[15] the wrecked ones; both are drawn at posX, so each half
                // shows the matching half of its sheet.
                g.setClip(posX, posY, 124, 96);
                g.drawImage(Game.images[13], posX, posY, 0);
                if (leftFlashing) {
                    g.setClip(posX, posY, 62, 96);
                    g.drawImage(Game.images[14], posX, posY, 0);
                    if (leftHp <= 0) {
                        game.addExplosion(posX, posY + 10, 2);
                        game.addExplosion(posX, posY + 50, 2);
                        leftFlashing = false;
                        leftFlashTimer = 0;
                    } else if (leftFlashTimer++ == 2) {
                        leftFlashing = false;
                        leftFlashTimer = 0;
                    }
                }
                if (rightFlashing) {
                    g.setClip(posX + 62, posY, 62, 96);
                    g.drawImage(Game.images[14], posX, posY, 0);
                    if (rightHp <= 0) {
                        game.addExplosion(posX + 62, posY + 10, 2);
                        game.addExplosion(posX + 62, posY + 50, 2);
                        rightFlashing = false;
                        rightFlashTimer = 0;
                    } else if (rightFlashTimer++ == 2) {
                        rightFlashing = false;
                        rightFlashTimer = 0;
                    }
                }
                if (leftHp <= 0) {
                    g.setClip(posX, posY, 62, 96);
                    g.drawImage(Game.images[15], posX, posY, 0);
                }
                if (rightHp <= 0) {
                    g.setClip(posX + 62, posY, 62, 96);
                    g.drawImage(Game.images[15], posX, posY, 0);
                    break;
                }
                break;
            case 3:
                // Stage 3 halves are 80 by 90. images[9] drawn at posX - 160 shows hit frames from
                // x 160 (left) and 240 (right); drawn at posX it shows wrecked frames from x 0 and
                // 80.
                g.drawImage(Game.images[8], posX, posY, 0);
                if (leftFlashing) {
                    g.setClip(posX, posY, 80, 90);
                    g.drawImage(Game.images[9], posX - 160, posY, 0);
                    if (leftHp <= 0) {
                        game.addExplosion(posX - 10, posY, 2);
                        game.addExplosion(posX + 40, posY, 2);
                        game.addExplosion(posX - 10, posY + 45, 2);
                        game.addExplosion(posX + 40, posY + 45, 2);
                        leftFlashing = false;
                        leftFlashTimer = 0;
                    } else if (leftFlashTimer++ == 2) {
                        leftFlashing = false;
                        leftFlashTimer = 0;
                    }
                }
                if (rightFlashing) {
                    g.setClip(posX + 80, posY, 80, 90);
                    g.drawImage(Game.images[9], posX - 160, posY, 0);
                    if (rightHp <= 0) {
                        game.addExplosion(posX + 80, posY, 2);
                        game.addExplosion(posX + 120, posY, 2);
                        game.addExplosion(posX + 80, posY + 45, 2);
                        game.addExplosion(posX + 120, posY + 45, 2);
                        rightFlashing = false;
                        rightFlashTimer = 0;
                    } else if (rightFlashTimer++ == 2) {
                        rightFlashing = false;
                        rightFlashTimer = 0;
                    }
                }
                if (leftHp <= 0) {
                    g.setClip(posX, posY, 80, 90);
                    g.drawImage(Game.images[9], posX, posY, 0);
                }
                if (rightHp <= 0) {
                    g.setClip(posX + 80, posY, 80, 90);
                    g.drawImage(Game.images[9], posX, posY, 0);
                    break;
                }
                break;
            case 4:
                // Stage 4 has no base image: each of its three parts is always drawn from its own
                // sheet, with the frame chosen by state. The side windows are 52 by 40 starting at
                // posY + 7. For example, the left sheet drawn at posX shows the intact frame from
                // x 0, at posX - 104 the hit frame from x 104, and at posX - 52 the wrecked frame
                // from x 52.
                if (leftFlashing) {
                    g.setClip(posX, posY + 7, 52, 40);
                    g.drawImage(Game.images[0], posX - 104, posY + 7, 0);
                    if (leftHp <= 0) {
                        // Stage 4 marks a part's death with a diagonal of three explosions instead
                        // of a pair.
                        drawPattern(1);
                        leftFlashing = false;
                        leftFlashTimer = 0;
                    } else if (leftFlashTimer++ == 2) {
                        leftFlashing = false;
                        leftFlashTimer = 0;
                    }
                } else {
                    g.setClip(posX, posY + 7, 52, 40);
                    g.drawImage(Game.images[0], posX, posY + 7, 0);
                }
                if (rightFlashing) {
                    g.setClip(posX + 94, posY + 7, 52, 40);
                    g.drawImage(Game.images[1], posX + 94 - 104, posY + 7, 0);
                    if (rightHp <= 0) {
                        drawPattern(3);
                        rightFlashing = false;
                        rightFlashTimer = 0;
                    } else if (rightFlashTimer++ == 2) {
                        rightFlashing = false;
                        rightFlashTimer = 0;
                    }
                } else {
                    g.setClip(posX + 94, posY + 7, 52, 40);
                    g.drawImage(Game.images[1], posX + 94, posY + 7, 0);
                }
                if (centerFlashing) {
                    // Centre window is 42 by 49. The sheet drawn at posX + 52 - 84 shows the hit
                    // frame from x 84; the wrecked frame below uses x 42.
                    g.setClip(posX + 52, posY, 42, 49);
                    g.drawImage(Game.images[2], posX + 52 - 84, posY, 0);
                    if (centerHp <= 0) {
                        drawPattern(2);
                        centerFlashing = false;
                        centerFlashTimer = 0;
                    } else if (centerFlashTimer++ == 2) {
                        centerFlashing = false;
                        centerFlashTimer = 0;
                    }
                } else {
                    g.setClip(posX + 52, posY, 42, 49);
                    g.drawImage(Game.images[2], posX + 52, posY, 0);
                }
                // Wrecked frames are drawn after the flash step, over whatever intact or hit frame
                // is already in that window.
                if (leftHp <= 0) {
                    g.setClip(posX, posY + 7, 52, 40);
                    g.drawImage(Game.images[0], posX - 52, posY + 7, 0);
                }
                if (centerHp <= 0) {
                    g.setClip(posX + 52, posY, 42, 49);
                    g.drawImage(Game.images[2], posX + 52 - 42, posY, 0);
                }
                if (rightHp <= 0) {
                    g.setClip(posX + 94, posY + 7, 52, 40);
                    g.drawImage(Game.images[1], posX + 94 - 52, posY + 7, 0);
                    break;
                }
                break;
            case 5:
                // Stage 5's body is the 80 by 82 base at posX. images[12] supplies its two 40-wide
                // upper halves, and images[11] supplies the two 36 by 78 side parts below them at
                // x offsets -24 and 72.
                g.setClip(posX, posY, 80, 82);
                g.drawImage(Game.images[10], posX, posY, 0);
                if (upperLeftFlashing) {
                    // The hit window starts 3 pixels above posY, and the sheet drawn at posX - 80
                    // shows frames from x 80 (left) and 120 (right).
                    g.setClip(posX, posY - 3, 40, 82);
                    g.drawImage(Game.images[12], posX - 80, posY - 3, 0);
                    if (upperLeftHp <= 0) {
                        game.addExplosion(posX + 15, posY, 2);
                        game.addExplosion(posX + 15, posY + 50, 2);
                        upperLeftFlashing = false;
                        upperLeftFlashTimer = 0;
                    } else if (upperLeftFlashTimer++ == 2) {
                        upperLeftFlashing = false;
                        upperLeftFlashTimer = 0;
                    }
                }
                if (upperRightFlashing) {
                    g.setClip(posX + 40, posY - 3, 40, 82);
                    g.drawImage(Game.images[12], posX - 80, posY - 3, 0);
                    if (upperRightHp <= 0) {
                        game.addExplosion(posX + 42, posY, 2);
                        game.addExplosion(posX + 42, posY + 50, 2);
                        upperRightFlashing = false;
                        upperRightFlashTimer = 0;
                    } else if (upperRightFlashTimer++ == 2) {
                        upperRightFlashing = false;
                        upperRightFlashTimer = 0;
                    }
                }
                // Side parts: an intact part shows images[11] from x 0 (left) or 36 (right), a
                // flashing part from x 72 or 108, and a destroyed part is not drawn at all.
                if (leftFlashing) {
                    g.setClip(posX - 24, posY + 31, 36, 78);
                    g.drawImage(Game.images[11], posX - 24 - 72, posY + 31, 0);
                    if (leftHp <= 0) {
                        game.addExplosion(posX - 24, posY, 2);
                        game.addExplosion(posX - 24, posY + 50, 2);
                        leftFlashing = false;
                        leftFlashTimer = 0;
                    } else if (leftFlashTimer++ == 2) {
                        leftFlashing = false;
                        leftFlashTimer = 0;
                    }
                } else if (leftHp > 0) {
                    g.setClip(posX - 24, posY + 31, 36, 78);
                    g.drawImage(Game.images[11], posX - 24, posY + 31, 0);
                }
                // Wrecked upper halves come from x 0 and 40 of images[12], drawn over the base.
                if (upperLeftHp <= 0) {
                    g.setClip(posX, posY, 40, 82);
                    g.drawImage(Game.images[12], posX, posY, 0);
                }
                if (upperRightHp <= 0) {
                    g.setClip(posX + 40, posY, 40, 82);
                    g.drawImage(Game.images[12], posX, posY, 0);
                }
                if (rightFlashing) {
                    g.setClip(posX + 72, posY + 31, 36, 78);
                    g.drawImage(Game.images[11], posX - 36, posY + 31, 0);
                    if (rightHp <= 0) {
                        game.addExplosion(posX + 92, posY, 2);
                        game.addExplosion(posX + 92, posY + 50, 2);
                        rightFlashing = false;
                        rightFlashTimer = 0;
                    } else if (rightFlashTimer++ == 2) {
                        rightFlashing = false;
                        rightFlashTimer = 0;
                    }
                } else if (rightHp > 0) {
                    g.setClip(posX + 72, posY + 31, 36, 78);
                    g.drawImage(Game.images[11], posX + 36, posY + 31, 0);
                    break;
                }
                break;
        }
    }

    /**
     * Advances tick and moves the body one step for the current stage. Until entered is set, the
     * body only slides down by velY (by 1 in stage 1). After that it bounces: a velocity flips
     * sign on the step where the distance from the target exceeds the stage's limit, so the body
     * passes the limit by one pixel before turning. Stage 1 also counts blinkFrame, and stages 1,
     * 2, 4 and 5 wrap tick here.
     */
    public void updateMovement() {
        switch (game.stage) {
            case 1:
                blinkFrame++;
                // Wraps 5 back to 1, so without render resetting it the counter cycles 1, 2, 3, 4.
                if (blinkFrame == 5) {
                    blinkFrame = 1;
                }
                tick++;
                if (tick > 690) {
                    tick = 0;
                }
                if (!entered) {
                    posY++;
                    // From reset's -66 at one pixel per tick, the body reaches 21 and finishes
                    // entering after 87 ticks.
                    if (posY > 20) {
                        entered = true;
                    }
                } else {
                    // With targetY 34, the body drifts down to 60, where |60 - 34| = 26 > 25 flips
                    // velY. It then rises to 8, where |8 - 34| = 26 flips it again, so it swings
                    // between 8 and 60.
                    if (Math.abs(posY - targetY) > 25) {
                        velY *= -1;
                    }
                    posY += velY;
                }
                break;
            case 2:
                tick++;
                // 400 returns to 50, not 0, so ticks 0 to 49 occur only once after reset.
                if (tick == 400) {
                    tick = 50;
                }
                if (!entered) {
                    posY += velY;
                    // From -96 at velY 1, entering ends at posY 3 after 99 ticks.
                    if (posY > 2) {
                        entered = true;
                    }
                } else {
                    // posX + 62 is the body centre, which reset places at 88 (posX 26). The flip
                    // at a distance of 21 keeps posX between 5 and 47.
                    if (Math.abs((posX + 62) - targetX) > 20) {
                        velX *= -1;
                    }
                    posX += velX;
                }
                break;
            case 3:
                tick++;
                if (!entered) {
                    posY += velY;
                    if (posY > 10) {
                        entered = true;
                    }
                } else {
                    // At posX 8 the centre is 88, and the limit of 7 keeps posX between 0 and 16.
                    // With targetY 105 and posY entering at 11, the vertical distance always
                    // exceeds 8, so velY flips every tick and posY alternates between 10 and 11.
                    // During the burst velY is 0, so the height holds.
                    if (Math.abs((posX + width / 2) - targetX) > 7) {
                        velX *= -1;
                    }
                    if (Math.abs(posY - targetY) > 8) {
                        velY *= -1;
                    }
                    posY += velY;
                    posX += velX;
                }
                break;
            case 4:
                tick++;
                if (tick > 540) {
                    tick = 0;
                }
                if (!entered) {
                    posY += velY;
                    if (posY > 10) {
                        entered = true;
                    }
                } else {
                    // Entering stops at posY 11. With targetY 30, both 11 and 10 are more than 15
                    // away, so velY flips every tick and posY alternates between them. This stage
                    // changes only posY.
                    if (Math.abs((posX + width / 2) - targetX) > 15) {
                        velX *= -1;
                    }
                    if (Math.abs(posY - targetY) > 15) {
                        velY *= -1;
                    }
                    posY += velY;
                }
                break;
            case 5:
                tick++;
                // 788 wraps to 120, so the opening ticks below 120 play only once. The timeline
                // also sends tick to 120 when the right part is gone.
                if (tick == 788) {
                    tick = 120;
                }
                if (!entered) {
                    posY += velY;
                    if (posY > 2) {
                        entered = true;
                    }
                } else {
                    // posX + 40 is the centre of the 80-wide base. Starting from posX 48, the
                    // limit of 20 keeps posX between 27 and 69.
                    if (Math.abs((posX + 40) - targetX) > 20) {
                        velX *= -1;
                    }
                    posX += velX;
                }
                break;
        }
    }

    /**
     * Adds three explosions on a diagonal: 15 by 15 pixels apart for the side parts and 10 across
     * by 15 down for the centre. The x offsets 0, 43 and 85 line up with stage 4's left, centre
     * and right parts. Only stage 4's render calls it, and any pattern other than 1 to 3 adds
     * nothing.
     */
    public void drawPattern(int pattern) {
        switch (pattern) {
            case 1:
                // Diagonal pattern of three (left)
                game.addExplosion(posX, posY, 2);
                game.addExplosion(posX + 15, posY + 15, 2);
                game.addExplosion(posX + 30, posY + 30, 2);
                break;
            case 2:
                // Diagonal pattern of three (center)
                game.addExplosion(posX + 43, posY, 2);
                game.addExplosion(posX + 53, posY + 15, 2);
                game.addExplosion(posX + 63, posY + 30, 2);
                break;
            case 3:
                // Diagonal pattern of three (right)
                game.addExplosion(posX + 85, posY, 2);
                game.addExplosion(posX + 100, posY + 15, 2);
                game.addExplosion(posX + 115, posY + 30, 2);
                break;
        }
    }

    /**
     * Restores the shared movement and flash state, then loads the current stage's size, targets,
     * hit points and a start posY equal to minus the height or one less, so the body starts just
     * above the top edge. Each stage writes only the fields its own movement and drawing use.
     * Stage 1 therefore keeps whatever targetX and velX held before.
     */
    public void reset() {
        entered = false;
        done = false;
        active = true;
        tick = 0;
        leftFlashing = false;
        rightFlashing = false;
        centerFlashing = false;
        centerFlashTimer = 0;
        leftFlashTimer = 0;
        rightFlashTimer = 0;
        switch (game.stage) {
            case 1:
                posX = 34;
                posY = -66;
                width = 108;
                height = 65;
                targetY = 34;
                velY = 1;
                leftHp = 80;
                centerHp = 100;
                rightHp = 80;
                break;
            case 2:
                posX = 26;
                posY = -96;
                width = 124;
                height = 96;
                velX = 1;
                velY = 1;
                leftHp = 80;
                rightHp = 80;
                centerHp = 0;
                targetX = 88;
                break;
            case 3:
                // Burst state is cleared only on this branch, and stage 3 is the only stage whose
                // timeline uses it.
                phaseActive = false;
                paused = false;
                phaseStartTick = 100000;
                posX = 8;
                posY = -90;
                width = 160;
                height = 90;
                targetX = 88;
                targetY = 105;
                velX = 1;
                velY = 1;
                leftHp = 100;
                rightHp = 100;
                centerHp = 0;
                break;
            case 4:
                posX = 15;
                posY = -50;
                width = 149;
                height = 49;
                targetX = 88;
                targetY = 30;
                velX = 1;
                velY = 1;
                leftHp = 80;
                centerHp = 100;
                rightHp = 80;
                break;
            case 5:
                // Upper-half flash state is cleared only here, since only stage 5 draws those
                // parts.
                upperLeftFlashTimer = 0;
                upperRightFlashTimer = 0;
                upperLeftFlashing = false;
                upperRightFlashing = false;
                leftHp = 80;
                rightHp = 80;
                upperLeftHp = 100;
                upperRightHp = 100;
                centerHp = 0;
                width = 128;
                height = 109;
                posX = 48;
                posY = -109;
                velX = 1;
                velY = 1;
                targetX = 88;
                break;
        }
    }
}
