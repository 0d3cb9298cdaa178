/*
 * Runs DispatchTask directly on the test thread with three argument shapes. In the first, beacon
 * records go to a reporter's parsers. In the second, bridge calls on UPPayWapActivity go through
 * ActivityHolder. In the third, a package is downloaded from the shared Gateway into a
 * LocalResourceCache. Each test checks what run leaves behind: the reporter's detected list, the
 * answers given to a ResultCallback, or the cache's file and flag and the session's download
 * count.
 */
package app.measure.timeline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import cache.LocalResourceCache;
import download.DeviceInfo;
import gateway.Gateway;
import java.io.File;
import java.nio.file.Files;
import org.robolectric.RuntimeEnvironment;
import session.OutboundSessionHolder;
import app.measure.callback.ResultCallback;
import com.unionpay.UPPayWapActivity;
import java.util.ArrayList;
import java.util.List;
import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import pay.webview.ActivityHolder;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
    /**
     * BeaconParser layout: a two-byte match at offsets 2-3, three identifier ranges and one power
     * byte, with offsets counted from the manufacturer data's first byte, record[5] in the record
     * below.
     */
    private static final String IBEACON = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24";

    /** An advertisement: flags, then manufacturer data (Apple, iBeacon) with uuid 0x00..0f, major 1, minor 2, power -59. */
    private static byte[] iBeaconRecord() {
        // A 3-byte flags structure plus a 27-byte manufacturer structure, whose length byte 26
        // counts the bytes after it.
        byte[] record = new byte[3 + 27];
        record[0] = 2; record[1] = 0x01; record[2] = 0x06;
        record[3] = 26; record[4] = (byte) 0xff; record[5] = 0x4c; record[6] = 0x00; record[7] = 0x02; record[8] = 0x15;
        for (int i = 0; i < 16; i++) record[9 + i] = (byte) i;
        record[26] = 1; record[28] = 2; record[29] = (byte) -59;
        // The copy is one byte longer, so the record ends in an extra zero byte.
        return java.util.Arrays.copyOf(record, record.length + 1);
    }

    @Test
    public void beaconPacketIsDecodedByTheFirstMatchingParser() {
        ErrorReporter reporter = new ErrorReporter();
        reporter.beaconParsers.add(new BeaconParser(IBEACON));
        new DispatchTask(reporter, new androidx.compose.ui.graphics.vector.a_2(-70, 1000L,
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), iBeaconRecord())).run();
        // A record with no manufacturer data decodes to nothing.
        new DispatchTask(reporter, new androidx.compose.ui.graphics.vector.a_2(-70, 1000L, null, new byte[]{2, 1, 6, 0})).run();

        assertEquals(1, reporter.detected.size());
        Beacon beacon = reporter.detected.get(0);
        // Traced through the layout, bytes 9 to 24 give the 16-byte id, record[25..26] = 0,1 gives
        // 0x0001 and record[27..28] = 0,2 gives 0x0002.
        assertEquals(List.of("0x000102030405060708090a0b0c0d0e0f", "0x0001", "0x0002"), beacon.identifiers);
        assertEquals(-70, beacon.e);
        assertEquals("00:11:22:33:44:55", beacon.address);
    }

    @Test
    public void unionPayBridgeSetsReadsAndRemovesPrefsAndRejectsBadJson() {
        UPPayWapActivity activity = Robolectric.buildActivity(UPPayWapActivity.class).create().get();
        List<Object> answers = new ArrayList<>();
        ResultCallback callback = new ResultCallback() {
            @Override public void onResult(Object result) { answers.add(result); }
        };
        // All six runs share the trailing 6, and the holder's number picks the call, as the
        // answers show. 7 stores the JSON, 8 reads token back as abc, and 9 removes it, so the
        // second 8 answers without abc. 7 with text that is not JSON answers code 1, and 6 answers
        // the client info.
        new DispatchTask(callback, new ActivityHolder(activity, 7), "{\"token\":\"abc\"}", 6).run();
        new DispatchTask(callback, new ActivityHolder(activity, 8), "token", 6).run();
        new DispatchTask(callback, new ActivityHolder(activity, 9), "token", 6).run();
        new DispatchTask(callback, new ActivityHolder(activity, 8), "token", 6).run();
        new DispatchTask(callback, new ActivityHolder(activity, 7), "not json", 6).run();
        new DispatchTask(callback, new ActivityHolder(activity, 6), "", 6).run();

        assertEquals("{\"code\":\"0\",\"msg\":\"success\"}", answers.get(0));
        assertEquals("{\"code\":\"0\",\"msg\":\"success\",\"value\":\"abc\"}", answers.get(1));
        assertEquals("{\"code\":\"0\",\"msg\":\"success\"}", answers.get(2));
        assertTrue(answers.get(3).toString(), !answers.get(3).toString().contains("abc"));
        assertTrue(answers.get(4).toString(), answers.get(4).toString().startsWith("{\"code\":\"1\""));
        // The client info names the app.
        assertTrue(answers.get(5).toString(), answers.get(5).toString().startsWith("{\"code\":\"0\"")
                && answers.get(5).toString().contains(activity.getPackageName()));
    }

    @Test
    public void payPagePackageIsDownloadedFromTheGatewayAndAMissingOneIsNot() throws Exception {
        Gateway gateway = Gateway.shared();
        byte[] zip = {'P', 'K', 3, 4, 9, 8, 7};
        // Files.write does not create directories, so the parent of the stored file has to exist
        // first.
        gateway.stored("pages.zip").getParentFile().mkdirs();
        Files.write(gateway.stored("pages.zip").toPath(), zip);
        File temp = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pay_pages");
        LocalResourceCache cache = new LocalResourceCache(temp.getPath());
        OutboundSessionHolder session = new OutboundSessionHolder(cache);
        DeviceInfo pkg = new DeviceInfo(null, null, null, 0);
        pkg.url = gateway.url("/files/pages.zip");
        // downloading is raised before each run so the check afterwards shows that run cleared it,
        // on success and on a 404 alike.
        cache.downloading = true;
        new DispatchTask(cache, pkg, session, 9).run();
        // The served bytes land, unchanged, in downloading.zip under the cache's directory.
        assertArrayEquals(zip, Files.readAllBytes(new File(temp, "downloading.zip").toPath()));
        assertEquals(1, session.downloads);
        assertFalse(cache.downloading);

        // The gateway has no such package (404): nothing more is downloaded, and the download is over.
        pkg.url = gateway.url("/files/missing.zip");
        cache.downloading = true;
        new DispatchTask(cache, pkg, session, 9).run();
        // The count stays 1: the 404 adds no download, yet downloading is still reset.
        assertEquals(1, session.downloads);
        assertFalse(cache.downloading);
    }
}
