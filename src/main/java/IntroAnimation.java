/*
 * Drives the player sprite from inside draw, where each call both advances counters and renders.
 * While not active, an entry sequence of 51 calls cycles cells, sets ready from the 16th call and
 * then freezes on cell 2. Once active is set, draw plays the overlay from image 13 for 41 calls
 * and then either ends the game or resets the stage. reset, resetStage and restart clear
 * progressively more state, and each one calls the one before it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Player sprite animation: plays the entry animation, then the hit animation
 * and hands over to a stage reset or the game-over state.
 */
public class IntroAnimation {
    // state flags
    boolean ready = false;
    boolean active = false;

    boolean playing = true;
    boolean done = false;

    boolean finished = false;
    boolean stopped = false;

    int counterL = 0;
    int counterN = 0;
    int phase = 0;

    // animation counters and offsets
    int frameTick = 0;
    int elapsed = 0;
    int frame = 0;
    int offsetX = 20;
    int offsetY = 20;

    int spriteIndex = 0;
    int tick = 0;

    int stage = 1;
    int lives = 3;
    int combo = 2;
    int score = 0;

    int posX = 73;
    int posY = 176;
    int cellWidth = 30;
    int cellHeight = 30;

    Image sheet;
    GameCanvas game; // owning game object, told when the game is over
    ImageLoader loader;

    public IntroAnimation(GameCanvas g) {
        this.loader = new ImageLoader();
        this.game = g;
        sheet = loader.load("/Image.c", 121, 1);
        cellWidth = 30;
        cellHeight = 30;
    }

    public void draw(Graphics g) {
        if (!active) {
            if (playing) {
                tick++;
                if (tick % 3 == 0) {
                    spriteIndex = 0;
                } else if (tick % 3 == 1) {
                    spriteIndex = 1;
                } else {
                    // pick one of the sprite index choices depending on flags
                    if (GameCanvas.keyStates[2] == 1) {
                        spriteIndex = 4;
                    } else if (GameCanvas.keyStates[3] == 1) {
                        spriteIndex = 3;
                    } else {
                        spriteIndex = 2;
                    }
                }
                if (tick > 15) ready = true;
                if (tick > 50) { tick = 0; spriteIndex = 2; playing = false; }
            }
            g.setClip(posX, posY, 30, 30);
            g.drawImage(sheet, posX - spriteIndex * 30, posY, 0);
        } else {
            elapsed++;
            tick++;
            // Alternates cells 3 and 4 on each call, while the overlay cell at 30*frame is drawn
            // inside a taller 30x50 clip.
            spriteIndex = tick % 2 + 3;
            g.setClip(posX, posY, 30, 30);
            g.drawImage(sheet, posX - spriteIndex * 30, posY, 0);
            g.setClip(posX, posY, 30, 50);
            g.drawImage(GameCanvas.images[13], posX - 30 * frame, posY, 0);
            if (elapsed > 40) {
                if (lives <= 0) {
                    game.endGame();
                    game.running = false;
                    GameCanvas.gameState = 6;
                } else {
                    resetStage();
                }
            } else {
                frameTick++;
                if (frameTick > 3) {
                    frameTick = 0;
                    frame++;
                    // The overlay frame steps every fourth call; after frames 0 and 1 it loops
                    // through 2, 3, 4 and never returns to 0.
                    if (frame > 4) frame = 2;
                }
            }
        }
    }

    public void reset() {
        posX = 73;
        posY = 176;
        offsetX = 20;
        offsetY = 20;
        ready = false;
        active = false;
        playing = true;
        done = false;
        elapsed = 0;
        frame = 0;
        spriteIndex = 0;
        frameTick = 0;
        tick = 0;
        finished = false;
        stopped = false;
        counterL = 0;
        phase = 0;
        counterN = 0;
        // Clears the first four key states so a key still held does not steer the next entry
        // sequence.
        for (int i = 0; i < 4; i++) {
            GameCanvas.keyStates[i] = 0;
        }
    }

    public void resetStage() {
        reset();
        stage = 1;
        combo = 2;
        // A stage reset flags only slot 0 and keeps lives and score; restart resets those as well.
        GameCanvas.slotFlags[0] = 1;
        for (int i = 1; i < 4; i++) {
            GameCanvas.slotFlags[i] = 0;
        }
    }

    public void restart() {
        resetStage();
        lives = 3;
        score = 0;
    }
}
