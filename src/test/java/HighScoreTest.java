/*
 * These tests cover the high-score store. The list is opened from the menu, and its entries and
 * flags last into a new RecordStorage. The game must still start when the phone refuses the record
 * store.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStoreFullException;

import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;

import org.junit.Test;

public class HighScoreTest {

    @Test
    public void theListIsReachedFromTheMenuAndKeptByTheNextStart() throws Exception {
        GameCanvas canvas = Phone.canvas();
        canvas.records.addEntry("BOB", 120);
        // DOWN moves from NEW GAME to HIGH SCORES, and FIRE opens the list.
        Phone.press(canvas, Canvas.DOWN);
        Phone.press(canvas, Canvas.FIRE);
        assertEquals(21, canvas.menuState);
        assertEquals(2, GameCanvas.gameState);
        canvas.paint(Phone.screen);

        // The next start begins with the class's fields as a new program has them.
        RecordStorage.names = new String[3];
        RecordStorage.scores = new int[] {0, 0, 0};
        // A new GameCanvas makes a new RecordStorage and reloads the entries. Finding BOB first
        // shows the entry was kept in the store and not just in the fields.
        String[][] entries = new GameCanvas(Phone.midlet).records.getEntries();
        assertEquals("BOB", entries[0][0]);
        assertEquals("120", entries[0][1]);
        assertEquals("0", entries[1][1]);
        // Any key leaves the list.
        Phone.press(canvas, Canvas.UP);
        assertEquals(0, canvas.menuState);
    }

    @Test
    public void aFlagIsReadBackByTheNextRecordStorage() throws Exception {
        Phone.start();
        // A flag written by one RecordStorage must be read back by the next one made.
        new RecordStorage().setFlag(false, 3);
        RecordStorage next = new RecordStorage();
        assertTrue(next.b0);
        assertFalse(next.b1);
        assertTrue(next.b2);
        next.setFlag(true, 3);
        assertTrue(new RecordStorage().b1);
    }

    @Test
    public void theGameStillStartsWhenThePhoneRefusesTheStore() throws Exception {
        Phone.start();
        final MicroEmulator phone = MIDletBridge.getMicroEmulator();
        // A record store manager whose every call throws RecordStoreFullException.
        final Object full = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {RecordStoreManager.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        throw new RecordStoreFullException();
                    }
                });
        // The emulator is wrapped so that only getRecordStoreManager returns the failing manager,
        // and every other call goes to the real emulator.
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {MicroEmulator.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        return method.getName().equals("getRecordStoreManager") ? full : method.invoke(phone, args);
                    }
                }));
        try {
            GameCanvas canvas = new GameCanvas(Phone.midlet);
            assertTrue(canvas.records.b0);
            canvas.newGame();
        } finally {
            MIDletBridge.setMicroEmulator(phone);
        }
    }
}
