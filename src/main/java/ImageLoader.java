import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Reads one picture out of an image pack. A pack is a resource that starts with a header of
 * offset bytes, followed by its entries, each a 4-byte length and that many bytes of PNG.
 */
public class ImageLoader {

    /**
     * Returns entry number index of the pack, counting from 1, or null on a read error.
     */
    public Image load(String name, int offset, int index) {
        try {
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream(name));
            byte[] data = new byte[offset];
            in.readFully(data);
            for (int i = 0; i < index; i++) {
                data = new byte[in.readInt()];
                in.readFully(data);
            }
            in.close();
            return Image.createImage(data, 0, data.length);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
