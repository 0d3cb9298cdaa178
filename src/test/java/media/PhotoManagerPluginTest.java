/*
 * Tests the photo_manager channel through the DartSide harness: permission requests, saving images
 * and videos into the media store, counting assets by type, and change notifications to Dart. The
 * static reply helper, which ImageCompressPluginTest also uses, clears the shared lines list,
 * sends a call and returns its reply line. Harness steps such as "permissions deny" or "wait 50"
 * advance the simulated app between checks.
 */
package media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.calvalia.friend.DartSide;
import android.database.Cursor;
import android.provider.MediaStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoManagerPluginTest {
    private static final String CHANNEL = "com.fluttercandies/photo_manager";
    private final List<String> lines = new ArrayList<>();
    /**
     * Every line the harness emits lands in lines: replies begin "reply " and pushes to Dart begin
     * "to-dart ".
     */
    private final DartSide app = new DartSide(lines::add);

    /** Sends the call and waits for its reply line. */
    static String reply(DartSide app, List<String> lines, String channel, String method, String json) throws Exception {
        // Cleared first so a reply left from an earlier call is not returned.
        lines.clear();
        app.call(channel, method, json);
        // Up to 100 harness waits of 50 ms each, about 5000 ms, before the call counts as
        // unanswered.
        for (int i = 0; i < 100; i++) {
            // Non-reply lines, such as pushes to Dart, are skipped; the first reply line is
            // returned.
            for (String line : lines) if (line.startsWith("reply ")) return line;
            app.step("wait 50");
        }
        throw new AssertionError("no reply to " + method);
    }

    @Test
    public void permissionRequestAsksWithCode3001AndAnswersTheUsersChoice() throws Exception {
        app.call(CHANNEL, "requestPermissionExtend", "{\"androidPermission\": {\"type\": 1, \"mediaLocation\": true}}");
        // The request goes out under request code 3001.
        assertEquals(3001, shadowOf(app.activity).getLastRequestedPermission().requestCode);
        // Type 1 with mediaLocation asks for image, video and media-location access, in that
        // order.
        assertEquals(List.of("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.ACCESS_MEDIA_LOCATION"), List.of(shadowOf(app.activity).getLastRequestedPermission().requestedPermissions));
        lines.clear();
        app.step("permissions deny");
        // A denial answers 2; the grant below answers 3.
        assertEquals(List.of("reply " + CHANNEL + " requestPermissionExtend success 2"), lines);

        app.call(CHANNEL, "requestPermissionExtend", "{\"androidPermission\": {\"type\": 1}}");
        lines.clear();
        app.step("permissions grant");
        assertEquals(List.of("reply " + CHANNEL + " requestPermissionExtend success 3"), lines);
        // Once granted, the next request answers at once.
        lines.clear();
        app.call(CHANNEL, "requestPermissionExtend", "{\"androidPermission\": {\"type\": 1}}");
        // Already granted, the reply is in lines straight after the call, with no step in between.
        assertEquals(List.of("reply " + CHANNEL + " requestPermissionExtend success 3"), lines);
    }

    @Test
    public void savedImagesAndVideosAreCountedByType() throws Exception {
        String image = reply(app, lines, CHANNEL, "saveImageWithPath",
                "{\"path\": \"../steps/data/rotated.jpg\", \"title\": \"rotated.jpg\", \"relativePath\": \"Pictures/Friend\"}");
        // The stored size stays 64 by 32, with the 90-degree orientation reported separately.
        assertTrue(image, image.matches(".*success \\{.*\"orientation\":90.*\"width\":64.*\"mimeType\":\"image\\\\/jpeg\".*\"height\":32}"));
        // The media store holds a copy of the file.
        try (Cursor cursor = app.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertArrayEquals(Files.readAllBytes(Path.of("../steps/data/rotated.jpg")), Files.readAllBytes(Path.of(cursor.getString(0))));
        }
        String video = reply(app, lines, CHANNEL, "saveVideo", "{\"path\": \"../steps/data/clip.mp4\", \"title\": \"clip.mp4\"}");
        assertTrue(video, video.contains("\"mimeType\":\"video\\/mp4\"") && video.contains("\"type\":2"));
        // Type 1 counts the one image, type 3 counts the image and the video, and an unknown
        // pathId counts 0.
        assertEquals("reply " + CHANNEL + " getAssetCount success 1", reply(app, lines, CHANNEL, "getAssetCount", "{\"type\": 1}"));
        assertEquals("reply " + CHANNEL + " getAssetCount success 2", reply(app, lines, CHANNEL, "getAssetCount", "{\"type\": 3}"));
        assertEquals("reply " + CHANNEL + " getAssetCount success 0",
                reply(app, lines, CHANNEL, "getAssetCount", "{\"type\": 3, \"pathId\": \"12345\"}"));
        String missing = reply(app, lines, CHANNEL, "saveImageWithPath", "{\"path\": \"../steps/data/missing.jpg\", \"title\": \"m.jpg\"}");
        // A missing source file comes back as an error reply naming FileNotFoundException.
        assertTrue(missing, missing.contains("error saveImageWithPath java.io.FileNotFoundException"));
    }

    @Test
    public void aMediaInsertIsToldToDartOnlyWhileNotifyIsOn() throws Exception {
        // The image is passed as a "$hex" object rather than as a path.
        String save = "{\"image\": {\"$hex\": \"ffd8ffe000104a46494600010100000100010000ffd9\"}, \"filename\": \"tiny.jpg\", \"title\": \"tiny.jpg\"}";
        List<String> heard = new ArrayList<>();
        // Notification is on in the first round and off in the second.
        for (String notify : new String[]{"true", "false"}) {
            app.call(CHANNEL, "notify", "{\"notify\": " + notify + "}");
            reply(app, lines, CHANNEL, "saveImage", save);
            // Gives the media-store change time to reach the plugin before the lines are scanned.
            app.step("wait 100");
            // reply cleared lines before its call, so only this round's pushes are collected.
            for (String line : lines) if (line.startsWith("to-dart ")) heard.add(line);
        }
        // Exactly one push, from the round with notify on.
        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).startsWith("to-dart " + CHANNEL + "/notify change {")
                && heard.get(0).contains("\"type\":\"insert\"") && heard.get(0).contains("\"mediaType\":1,") && heard.get(0).contains("\"uri\":\"content:\\/\\/media\\/external\\/images\\/media\\/1\""));
    }
}
