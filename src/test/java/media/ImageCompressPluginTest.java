/*
 * Tests the flutter_image_compress channel through the DartSide harness. Each call goes through
 * PhotoManagerPluginTest.reply, which sends it and waits for a reply line. The tests decode the
 * returned bytes or the written file and check the sizes after scaling and rotation.
 */
package media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ai.calvalia.friend.DartSide;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageCompressPluginTest {
    private static final String CHANNEL = "flutter_image_compress";
    private final List<String> lines = new ArrayList<>();
    /**
     * DartSide hands each line it emits to lines, which the reply helper clears and scans.
     */
    private final DartSide app = new DartSide(lines::add);

    @Test
    public void compressesToBytesAndToAFileTurnedByTheExifRotation() throws Exception {
        // 64x32, EXIF orientation 6 (90 degrees): scaled to cover 16x16, then turned, gives 16x32.
        String bytes = PhotoManagerPluginTest.reply(app, lines, CHANNEL, "compressWithFile",
                "[\"../steps/data/rotated.jpg\", 16, 16, 80, 0, true, 0, false, 1, 5]");
        // The reply line ends in a JSON array of byte values, parsed from its first bracket.
        JSONArray array = new JSONArray(bytes.substring(bytes.indexOf('[')));
        byte[] data = new byte[array.length()];
        // The cast back to byte wraps values above 127 to their signed form, restoring the
        // original bytes.
        for (int i = 0; i < data.length; i++) data[i] = (byte) array.getInt(i);
        Bitmap jpeg = BitmapFactory.decodeByteArray(data, 0, data.length);
        assertEquals(List.of(16, 32), List.of(jpeg.getWidth(), jpeg.getHeight()));

        File out = new File("target/ImageCompressPluginTest.png");
        // Deleted first so a file from an earlier run cannot satisfy the size check.
        out.delete();
        // The path comes back JSON-escaped, each slash written as "\/".
        assertEquals("reply " + CHANNEL + " compressWithFileAndGetFile success \"target\\/ImageCompressPluginTest.png\"",
                PhotoManagerPluginTest.reply(app, lines, CHANNEL, "compressWithFileAndGetFile",
                        "[\"../steps/data/rotated.jpg\", 16, 16, 80, \"" + out.getPath() + "\", 90, true, 1, false, 1, 5]"));
        // 90 asked plus 90 from EXIF: a half turn keeps 32x16.
        Bitmap png = BitmapFactory.decodeFile(out.getPath());
        assertEquals(List.of(32, 16), List.of(png.getWidth(), png.getHeight()));

        // Changing only the seventh argument from 0 to 2 makes the answer null.
        assertEquals("reply " + CHANNEL + " compressWithFile success null", PhotoManagerPluginTest.reply(app, lines, CHANNEL,
                "compressWithFile", "[\"../steps/data/rotated.jpg\", 16, 16, 80, 0, true, 2, false, 1, 5]"));
    }

    @Test
    public void aMissingFileKeepingExifIsStillAnswered() throws Exception {
        // Without a reply the helper throws. A device's decoder fails on the missing file (null);
        // Robolectric's hands back a blank bitmap, so only the answer itself is checked here.
        String reply = PhotoManagerPluginTest.reply(app, lines, CHANNEL, "compressWithFile",
                "[\"../steps/data/missing.jpg\", 16, 16, 80, 0, true, 0, false, 1, 5]");
        // The reply is the failure message, so a wrong answer shows in the report.
        assertTrue(reply, reply.startsWith("reply " + CHANNEL + " compressWithFile success "));
    }
}
