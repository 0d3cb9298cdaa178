/*
 * Sends watch replies through DartSide and checks the events that appear on "device_watch/events".
 * Each test gets a fresh DartSide that listens to the events and initialises the plugin first.
 * reply() hex-encodes its payload into a "watch reply" step and parses each event line as JSON, so
 * comparisons ignore key order. Other tests feed packets directly into QueueManager.sessionHolder,
 * read WizManager's bind state, and check when the transit-code service starts connecting.
 */
package app.watch.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ai.calvalia.friend.DartSide;
import app.ble.WizManager;
import app.bluetooth.BlueManager;
import app.bluetooth.QueueManager;
import app.transit.TransitCodeService;
import com.lormeza.syncservice.protocol.packet.Datagram;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The watch's replies, as the watch link hands them to its reassembly (DataTransferHandler) once the
 * device_watch plugin is initialised, become events on "device_watch/events".
 */
@RunWith(RobolectricTestRunner.class)
public class WatchResponsesTest {
    private static final String EVENTS = "event device_watch/events success ";
    private final List<String> lines = new ArrayList<>();
    private DartSide app;

    @Before
    public void initialise() throws Exception {
        app = new DartSide(lines::add);
        app.step("listen device_watch/events");
        app.call("device_watch/methods", "initialize", "null");
        // Replies are handled only once initialize has answered true, so every test depends on
        // this check.
        assertTrue(lines.toString(), lines.contains("reply device_watch/methods initialize success true"));
    }

    /** The watch answers category/command with payload (a launcher step); returns the events that followed. */
    private List<Object> reply(int category, int command, int... payload) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (int b : payload) {
            // Masks each value to one byte, so 0x1234 would be written as "34".
            hex.append(String.format("%02x", b & 0xff));
        }
        lines.clear();
        // A reply with no payload has nothing after the command.
        app.step("watch reply " + category + " " + command + (payload.length > 0 ? " " + hex : ""));
        List<Object> events = new ArrayList<>();
        for (String line : lines) {
            if (line.startsWith(EVENTS)) {
                events.add(DartSide.fromJson(line.substring(EVENTS.length())));
            }
        }
        return events;
    }

    /** The events, each {"type": ..., "data": ...} as JSON, compared as values (key order aside). */
    private static List<Object> events(String... json) throws Exception {
        List<Object> events = new ArrayList<>();
        for (String event : json) {
            events.add(DartSide.fromJson(event));
        }
        return events;
    }

    /**
     * Layout: bytes 0–2 are the firmware version 1.2.3, and bytes 3–4 are the product id, low byte
     * first (0x1234 = 4660). Bytes 5–10 are the MAC, and bytes 11–12 are the name "Wa", only when
     * the length is at least 16. The MAC copy is clamped, so a length of 8 copies only 3 MAC bytes
     * and a length of 3 copies none.
     */
    private static int[] deviceInfo(int length) {
        int[] info = new int[length];
        info[0] = 1;
        info[1] = 2;
        info[2] = 3;
        info[3] = 0x34;
        info[4] = 0x12;
        int[] mac = {0xAA, 0xBB, 0xCC, 0x01, 0x02, 0x03};
        System.arraycopy(mac, 0, info, 5, Math.min(6, Math.max(0, length - 5)));
        if (length >= 16) {
            info[11] = 'W';
            info[12] = 'a';
        }
        return info;
    }

    @Test
    public void deviceInfoBatteryAndUnbindRepliesBecomeEvents() throws Exception {
        assertEquals(events("{\"type\":\"deviceInfoReceived\",\"data\":{\"deviceId\":\"AA:BB:CC:01:02:03\",\"name\":\"Wa\","
                        + "\"model\":\"\",\"firmwareVersion\":\"1.2.3\",\"hardwareVersion\":null,\"macAddress\":\"AA:BB:CC:01:02:03\","
                        + "\"productId\":4660,\"hasGPS\":false}}"),
                reply(1, 1, deviceInfo(47)));
        // Byte 0 is the level (80) and byte 1 the charging flag.
        assertEquals(events("{\"type\":\"batteryChanged\",\"data\":{\"batteryLevel\":80,\"isCharging\":true,"
                + "\"status\":\"WIZ_BATTERY_CHARGING_STATUS\"}}"), reply(1, 3, 80, 1));
        assertEquals(events("{\"type\":\"unbindResult\",\"data\":{\"resultCode\":0}}"), reply(1, 12, 12, 0, 0));
    }

    @Test
    public void aFragmentCompletesAReplyWhoseFirstPacketHadNoPayload() throws Exception {
        Datagram first = new Datagram();
        first.packet.setCategory(1);
        first.packet.setCommand(3);
        // The first packet only announces category 1 / command 3 and carries no payload. The
        // following fragment, marked assemble, supplies the battery bytes 80 and 1, and the
        // completed reply still becomes a battery event.
        first.packet.setDataLength(6);
        QueueManager.sessionHolder.accept(first);
        Datagram fragment = new Datagram();
        fragment.packet.setAssemble(true);
        fragment.packet.setPayload(new byte[] {80, 1});
        lines.clear();
        QueueManager.sessionHolder.accept(fragment);
        app.step("wait 100");
        assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.startsWith(EVENTS) && l.contains("\"batteryLevel\":80")));
    }

    @Test
    public void aTruncatedDeviceInfoIsDropped() throws Exception {
        // A 20-byte device info yields no event, while the 47-byte one above does.
        assertEquals(events(), reply(1, 1, deviceInfo(20)));
    }

    @Test
    public void subDeviceWeatherAndDailyActivityRepliesBecomeEvents() throws Exception {
        // Six MAC bytes, then status 2, which is reported as "connected".
        assertEquals(events("{\"type\":\"subDeviceInfoReceived\",\"data\":{\"macAddress\":\"11:22:33:44:55:66\",\"status\":\"connected\"}}"),
                reply(1, 16, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 2));
        assertEquals(events("{\"type\":\"weatherSwitchReceived\",\"data\":{\"enabled\":true}}"), reply(4, 2, 1));
        assertEquals(events("{\"type\":\"weatherDataRequire\",\"data\":{}}"), reply(4, 4));
        // Values are read low byte first: 0x10,0x27 gives 10000 steps, 0x2C,0x01 gives 300
        // calories, and 45 is the active minutes.
        assertEquals(events("{\"type\":\"dailyActivityDataReceived\",\"data\":{\"steps\":10000,\"distance\":0,"
                        + "\"calories\":300,\"activeMinutes\":45}}"),
                reply(72, 1, 1, 0, 0x10, 0x27, 0, 0, 0x2C, 0x01, 45, 0));
    }

    @Test
    public void heartRateAndSportSettingsBecomeEvents() throws Exception {
        assertEquals(events("{\"type\":\"heartRateSettingsReceived\",\"data\":{\"autoMeasure\":true,\"heartRateWarning\":false,"
                + "\"warningMaxLevel\":150,\"warningMinLevel\":50}}"), reply(48, 2, 2, 0, 1, 0, 150, 50));
        // 0xEA,0x07 gives the year 2026 and 0xE0,0x01 gives 480 minutes. The count 2 is followed
        // by two (offset, value) pairs: (0, 70) and (5, 72).
        assertEquals(events("{\"type\":\"heartRateDataReceived\",\"data\":{\"year\":2026,\"month\":12,\"day\":16,"
                        + "\"startMinutesFromZeroClock\":480,\"itemCount\":2,\"hasMoreData\":false,"
                        + "\"heartRateItems\":[{\"offset\":0,\"value\":70},{\"offset\":5,\"value\":72}]}}"),
                reply(48, 3, 0xEA, 0x07, 12, 16, 0xE0, 0x01, 0, 0, 2, 0, 0, 0, 70, 5, 72));
        assertEquals(events("{\"type\":\"sportSettingsReceived\",\"data\":{\"hrWarning\":true,\"hrWarningValue\":170}}"),
                reply(64, 1, 0, 0, 0, 1, 170));
    }

    @Test
    public void sportRecordBecomesSportDataAndAShortOneHasNoItems() throws Exception {
        // The summary gives start 0x03E8 = 1000 and end 0x0AF0 = 2800, hence a duration of 1800.
        // From byte 25 come calorie 150, distance 0x1388 = 5000, max 170, min 90, average 140 and
        // pace 0x012C = 300. Bytes 48–49 give 0x1770 = 6000 steps.
        int[] record = new int[124]; // the 114-byte summary and five empty sample counts
        int[] summary = {0, 0xE8, 0x03, 0, 0, 0xF0, 0x0A, 0, 0}; // outdoor run, 1000 to 2800
        System.arraycopy(summary, 0, record, 0, summary.length);
        int[] totals = {0x08, 0x07, 150, 0, 0x88, 0x13, 0, 0, 170, 90, 140, 0, 0, 0x2C, 0x01}; // from byte 25
        System.arraycopy(totals, 0, record, 25, totals.length);
        record[48] = 0x70;
        record[49] = 0x17;
        assertEquals(events("{\"type\":\"sportDataReceived\",\"data\":{\"itemCount\":1,\"hasMoreData\":false,\"sportItems\":[{"
                        + "\"sportType\":0,\"sportTypeName\":\"SPORT_TYPE_OUTDOOR_RUN\",\"sportCategory\":\"running\",\"startTime\":1000,"
                        + "\"endTime\":2800,\"duration\":1800,\"distance\":5000,\"calorie\":150,\"step\":6000,\"avgHeartRate\":140,"
                        + "\"maxHeartRate\":170,\"avgPace\":300,\"minHeartRate\":90,\"avgSpeed\":0,\"maxSpeed\":0}]}}"),
                reply(64, 5, record));
        // Cut to 120 bytes, the same record gives itemCount 0 and an empty list.
        assertEquals(events("{\"type\":\"sportDataReceived\",\"data\":{\"itemCount\":0,\"hasMoreData\":false,\"sportItems\":[]}}"),
                reply(64, 5, java.util.Arrays.copyOf(record, 120)));
    }

    @Test
    public void watchFaceRepliesBecomeEvents() throws Exception {
        // Byte 3 selects the kind of result: 0 is current, 1 is switch, 2 is delete. The watch id
        // is read low byte first, so 2,1 gives 258. In the delete case, byte 2 = 1 is the result
        // code and gives success false.
        assertEquals(events("{\"type\":\"currentWatchFaceReceived\",\"data\":{\"status\":0,\"watchId\":258}}"),
                reply(32, 2, 2, 0, 0, 0, 2, 1, 0, 0));
        assertEquals(events("{\"type\":\"switchWatchFaceResult\",\"data\":{\"success\":true,\"resultCode\":0,\"watchId\":7}}"),
                reply(32, 2, 2, 0, 0, 1, 7, 0, 0, 0));
        assertEquals(events("{\"type\":\"deleteWatchFaceResult\",\"data\":{\"resultCode\":1,\"success\":false}}"),
                reply(32, 2, 2, 0, 1, 2, 7, 0, 0, 0));
        // Bytes 2–5 (0,0,1,0), read low byte first, give 0x10000 = 65536.
        assertEquals(events("{\"type\":\"watchFaceFreeSpaceReceived\",\"data\":{\"freeSpace\":65536}}"),
                reply(32, 3, 3, 0, 0, 0, 1, 0));
    }

    @Test
    public void phoneCallMusicAndGestureRepliesBecomeEvents() throws Exception {
        assertEquals(events("{\"type\":\"findPhoneRequest\",\"data\":{\"stage\":\"start\"}}"), reply(8, 1, 0));
        assertEquals(events("{\"type\":\"callControlReceived\",\"data\":{\"controlType\":\"accept\",\"controlTypeValue\":1}}"),
                reply(8, 3, 1));
        assertEquals(events("{\"type\":\"musicControlReceived\",\"data\":{\"action\":\"setVolume\",\"volume\":60,\"actionValue\":6}}"),
                reply(8, 5, 7, 60));
        // The first byte tells apart a settings read (0) from a change (2). The second byte is the
        // enabled flag.
        assertEquals(events("{\"type\":\"screenOffGestureSettingsReceived\",\"data\":{\"enabled\":true}}"), reply(3, 7, 0, 1));
        assertEquals(events("{\"type\":\"screenOffGestureSettingsChanged\",\"data\":{\"enabled\":false}}"), reply(3, 7, 2, 0));
    }

    @Test
    public void bindRepliesMoveTheLinkState() throws Exception {
        // A bind result of 0 moves the bind state to 2 and reports connected. A result of 1 resets
        // it to 0 and reports disconnected among the events that follow.
        assertEquals(events("{\"type\":\"connectionStateChanged\",\"data\":{\"state\":\"connected\"}}"), reply(2, 1, 0, 0));
        assertEquals(2, WizManager.getInstance().bindState);
        // A refused bind drops the link.
        List<Object> refused = reply(2, 1, 1, 0);
        assertEquals(0, WizManager.getInstance().bindState);
        assertTrue(refused.toString(), refused.contains(DartSide.fromJson(
                "{\"type\":\"connectionStateChanged\",\"data\":{\"state\":\"disconnected\"}}")));
    }

    @Test
    public void anEnvironmentReplyIsHandledWithoutACrash() throws Exception {
        // Category 176 is handled without producing any event.
        assertEquals(events(), reply(176, 1));
    }

    @Test
    public void transitCodeInvokeIsQueuedOnlyWithALink() throws Exception {
        TransitCodeService service = BlueManager.transitCodeService;
        // Without a GATT the invoke reply neither starts connecting nor queues a server write.
        reply(38, 1, 0);
        assertFalse(service.getConnecting().get());
        assertTrue(((LinkedBlockingQueue<?>) service.getServerWriteQueue().target).isEmpty());

        service.setGatt(org.robolectric.shadows.ShadowBluetoothGatt.newInstance(
                android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66")));
        // With a GATT set and the service marked closing, the same reply starts connecting.
        service.setClosing(true);
        reply(38, 1, 0);
        assertTrue(service.getConnecting().get());
    }
}
