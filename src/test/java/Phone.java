import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's headless phone, as the start command does in its window,
 * and steps a game by hand, as the MIDlet's loop does each frame.
 */
class Phone {
    static myMIDlet midlet;
    static Graphics screen;

    static myMIDlet start() throws InterruptedException {
        if (midlet == null) {
            Headless.main(new String[] {"--appclassloader", "system", "myMIDlet"});
            for (int i = 0; i < 100 && (midlet == null || midlet.canvas == null); i++) {
                midlet = (myMIDlet) MIDletBridge.getCurrentMIDlet();
                Thread.sleep(50);
            }
            screen = Image.createImage(176, 208).getGraphics();
        }
        return midlet;
    }

    /**
     * A canvas of the started MIDlet that only the test steps; the MIDlet's own loop keeps
     * painting the canvas it started with.
     */
    static GameCanvas canvas() throws InterruptedException {
        start();
        midlet.canvas = new GameCanvas(midlet);
        midlet.display.setCurrent(midlet.canvas);
        current();
        return midlet.canvas;
    }

    /**
     * What the phone shows, once the screen changes asked for so far have been carried out.
     */
    static Displayable current() throws InterruptedException {
        Thread.sleep(200);
        return midlet.display.getCurrent();
    }

    static void frames(GameCanvas canvas, int n) {
        for (int i = 0; i < n; i++) {
            canvas.step();
            canvas.paint(screen);
        }
    }

    static void press(GameCanvas canvas, int action) {
        canvas.keyPressed(canvas.getKeyCode(action));
    }
}
