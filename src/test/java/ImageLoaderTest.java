/*
 * The player pack has a 121-byte header. Its first entry must be a strip 150 wide and 30 high,
 * that is five 30-pixel cells.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ImageLoaderTest {

    @Test
    public void thePlayerStripIsFiveCellsOf30() throws Exception {
        Phone.start();
        Image strip = new ImageLoader().load("/Image.c", 121, 1);
        assertEquals(150, strip.getWidth());
        assertEquals(30, strip.getHeight());
    }
}
