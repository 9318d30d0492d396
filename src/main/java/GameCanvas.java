import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The screen and the program's loop. gameState 2 is the menu (menuState 21 shows the high-score
 * list), 3 is play and 6 is game over.
 */
public class GameCanvas extends Canvas implements Runnable {
    // Effects that Debris, Explosion and IntroAnimation draw.
    static Image[] images = new Image[14];
    // Up, down, left, right: 1 while held.
    static int[] keyStates = new int[4];
    static int[] slotFlags = new int[4];
    static int gameState = 2;

    // A game is being played.
    boolean running = false;
    int menuState = 0;
    // The chosen menu entry: 0 new game, 1 high scores.
    int menuItem = 0;
    myMIDlet midlet;
    RecordStorage records;
    IntroAnimation player;
    Game game;
    NameInputBox nameBox;

    public GameCanvas(myMIDlet m) {
        setFullScreenMode(true);
        midlet = m;
        // The effects pack holds only the pictures that are drawn, in the order of these indices.
        int[] used = {0, 4, 5, 6, 7, 8, 9, 10, 11, 13};
        ImageLoader loader = new ImageLoader();
        for (int i = 0; i < used.length; i++) {
            images[used[i]] = loader.load("/effect.c", 0, i + 1);
        }
        records = new RecordStorage();
        // The list of a store kept from an earlier start is read only when asked for.
        records.reloadEntries();
        player = new IntroAnimation(this);
        game = new Game(player);
        nameBox = new NameInputBox(m);
    }

    public void run() {
        while (true) {
            step();
            repaint();
            serviceRepaints();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Steps the play field once a frame while a game is on; paint then draws it.
     */
    void step() {
        if (running) {
            game.update();
            // After the fifth boss the game ends as when the last life is lost.
            if (game.stage > 5) {
                endGame();
                running = false;
                gameState = 6;
            }
        }
    }

    void newGame() {
        player.restart();
        game.start();
        gameState = 3;
        running = true;
    }

    /**
     * A score that enters the top three asks for a name; the list then shows it. Any other score
     * leaves the game-over screen to return to the menu.
     */
    public void endGame() {
        int score = player.score;
        if (records.isHighScore(score)) {
            // The place the score takes in the list, from 0.
            int slot = 0;
            while (score <= RecordStorage.scores[slot]) {
                slot++;
            }
            nameBox.prepare(slot);
            midlet.display.setCurrent(nameBox);
        }
    }

    /**
     * Stores the name with the game's score; the store sorts its entries itself, whatever the slot.
     */
    public void saveName(String name, int slot) {
        records.addEntry(name, player.score);
    }

    protected void keyPressed(int keyCode) {
        setKey(keyCode, 1);
    }

    protected void keyReleased(int keyCode) {
        setKey(keyCode, 0);
    }

    void setKey(int keyCode, int state) {
        int action = getGameAction(keyCode);
        switch (action) {
            case UP:
                keyStates[0] = state;
                break;
            case DOWN:
                keyStates[1] = state;
                break;
            case LEFT:
                keyStates[2] = state;
                break;
            case RIGHT:
                keyStates[3] = state;
                break;
            case FIRE:
                game.firing = state == 1;
                break;
        }
        if (state == 1) {
            choose(action);
        }
    }

    /**
     * Menu keys: Up and Down pick an entry and FIRE takes it. Any key leaves the high-score list;
     * FIRE leaves the game-over screen.
     */
    void choose(int action) {
        if (gameState == 2 && menuState == 21) {
            menuState = 0;
        } else if (gameState == 2) {
            if (action == UP || action == DOWN) {
                menuItem = 1 - menuItem;
            } else if (action == FIRE && menuItem == 0) {
                newGame();
            } else if (action == FIRE) {
                menuState = 21;
            }
        } else if (gameState == 6 && action == FIRE) {
            gameState = 2;
            menuState = 0;
        }
    }

    protected void paint(Graphics g) {
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        switch (gameState) {
            case 2:
                g.setColor(0xffffff);
                if (menuState == 21) {
                    String[][] entries = records.getEntries();
                    g.drawString("HIGH SCORES", 88, 40, Graphics.TOP | Graphics.HCENTER);
                    for (int i = 0; i < 3; i++) {
                        g.drawString(entries[i][0], 30, 80 + i * 20, Graphics.TOP | Graphics.LEFT);
                        g.drawString(entries[i][1], 146, 80 + i * 20, Graphics.TOP | Graphics.RIGHT);
                    }
                } else {
                    g.drawString((menuItem == 0 ? "> " : "") + "NEW GAME", 88, 80, Graphics.TOP | Graphics.HCENTER);
                    g.drawString((menuItem == 1 ? "> " : "") + "HIGH SCORES", 88, 110, Graphics.TOP | Graphics.HCENTER);
                }
                break;
            case 3:
                game.draw(g);
                player.draw(g);
                g.setClip(0, 0, getWidth(), getHeight());
                g.setColor(0xffffff);
                g.drawString("LIVES " + player.lives + "  SCORE " + player.score, 2, 2, Graphics.TOP | Graphics.LEFT);
                break;
            case 6:
                g.setColor(0xffffff);
                g.drawString("GAME OVER", 88, 80, Graphics.TOP | Graphics.HCENTER);
                g.drawString("SCORE " + player.score, 88, 110, Graphics.TOP | Graphics.HCENTER);
                break;
        }
    }
}
