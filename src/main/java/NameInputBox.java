/*
 * Text box for a name of at most four characters; Save passes the text to the canvas for the slot
 * given by prepare, then shows the canvas in menu state 21.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

public class NameInputBox extends TextBox implements CommandListener {
    private myMIDlet midlet;
    private Command saveCommand;
    private int slot;

    public NameInputBox(myMIDlet m) {
        super("英雄请留名", " ", 4, 0);
        midlet = m;
        saveCommand = new Command("保存", Command.OK, 1);
        addCommand(saveCommand);
        setCommandListener(this);
    }

    public void prepare(int idx) {
        // Clear any previous content
        delete(0, size());
        slot = idx;
    }

    public void commandAction(Command c, Displayable d) {
        if (c == saveCommand) {
            String name = ((TextBox) d).getString();
            midlet.canvas.saveName(name, slot);
            GameCanvas.gameState = 2;
            midlet.canvas.menuState = 21;
            midlet.display.setCurrent(midlet.canvas);
        }
    }
}
