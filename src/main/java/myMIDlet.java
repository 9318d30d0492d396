import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: the phone creates this MIDlet, which shows the game's canvas and runs its loop.
 */
public class myMIDlet extends MIDlet {
    Display display;
    GameCanvas canvas;

    protected void startApp() {
        // startApp runs again after a pause, so the canvas and its loop are made only once.
        if (canvas == null) {
            display = Display.getDisplay(this);
            canvas = new GameCanvas(this);
            display.setCurrent(canvas);
            new Thread(canvas).start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
