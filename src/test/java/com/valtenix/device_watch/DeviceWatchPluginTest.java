/*
 * Drives the watch plugin from the Dart side through DartSide, which prints each method reply, and
 * each event on a listened channel, as a text line. A call clears the collected lines, sends the
 * method, then waits so that replies and events sent asynchronously land before the lines are
 * read. Setup is done with script steps: listen to a channel, grant a permission, make a watch
 * reachable, or wait. The tests cover unbound queries, initialization, binding and device info,
 * permission checks on scan and connect, notifications, the find-phone alarm and NFC without a
 * tag.
 */
package com.valtenix.device_watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ai.calvalia.friend.DartSide;
import android.media.AudioManager;
import app.ble.WizManager;
import app.bluetooth.TransferService;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The watch API on device_watch/methods as Dart calls it, with its events on device_watch/events. */
@RunWith(RobolectricTestRunner.class)
public class DeviceWatchPluginTest {
    private static final String METHODS = "device_watch/methods";
    private static final String EVENTS = "device_watch/events";
    private final List<String> lines = new ArrayList<>();
    private final DartSide app = new DartSide(lines::add);

    /**
     * The 300 ms wait lets asynchronous replies and events reach lines. A copy is returned because
     * the next call clears lines.
     */
    private List<String> call(String method, String json) throws Exception {
        lines.clear();
        app.call(METHODS, method, json);
        app.step("wait 300");
        return new ArrayList<>(lines);
    }

    private String reply(String method, String rest) {
        return "reply " + METHODS + " " + method + " " + rest;
    }

    /** The one event line of this type among lines, with each of the given JSON fragments. */
    private static void assertEvent(List<String> lines, String type, String... fragments) {
        // Keeps the lines on the events channel whose JSON carries the given type and requires
        // exactly one of them. Each fragment is then checked as a plain substring.
        List<String> events = lines.stream().filter(l -> l.startsWith("event " + EVENTS + " ") && l.contains("\"type\":\"" + type + "\"")).toList();
        assertEquals(lines.toString(), 1, events.size());
        for (String fragment : fragments) {
            assertTrue(events.get(0), events.get(0).contains(fragment));
        }
    }

    @Test
    public void aWatchQueryFailsUntilAWatchIsBoundAndUnknownMethodsAreNotImplemented() throws Exception {
        // Before initialize and binding, a watch query replies with GET_BATTERY_INFO_ERROR instead
        // of data.
        assertEquals(List.of(reply("getBatteryInfo", "error GET_BATTERY_INFO_ERROR watch not bound or busy")),
                call("getBatteryInfo", "null"));
        assertEquals(List.of(reply("noSuchMethod", "notImplemented")), call("noSuchMethod", "null"));
    }

    @Test
    public void initializeSetsUpTheSdkAndTheLinkStateReachesTheEvents() throws Exception {
        // Listening comes first so that events raised during and after initialize are printed.
        app.step("listen " + EVENTS);
        assertEquals(List.of(reply("initialize", "success true")), call("initialize", "null"));
        WizManager manager = WizManager.getInstance();
        assertNotNull(manager.deviceInfo);
        assertNotNull(manager.backoff);
        // Clears the initialize reply so that only the link event is inspected.
        lines.clear();
        // Link state 0 reported by the transfer service comes out as a disconnected event.
        TransferService.instance.onConnectedStateChange(0);
        app.step("wait 300");
        assertEvent(lines, "connectionStateChanged", "\"state\":\"disconnected\"");
    }

    @Test
    public void theWatchBindsOverTheLinkAndAnswersTheDeviceInfoQuery() throws Exception {
        call("initialize", "null");
        // The connect permission is granted and the watch made reachable before connectDevice. The
        // 3000 ms wait gives the bind time to finish.
        app.step("grant android.permission.BLUETOOTH_CONNECT");
        app.step("watch C0:FF:EE:00:00:17");
        call("connectDevice", "{\"deviceId\":\"C0:FF:EE:00:00:17\"}");
        app.step("wait 3000");
        assertEquals(List.of(reply("isConnected", "success true")), call("isConnected", "{\"mac\":\"C0:FF:EE:00:00:17\"}"));
        List<String> info = call("getDeviceInfo", "null");
        assertTrue(info.toString(), info.get(0).startsWith(reply("getDeviceInfo", "success {"))
                && info.get(0).contains("\"macAddress\":\"C0:FF:EE:00:00:17\"") && info.get(0).contains("\"name\":\"Watch\""));
        // Disconnects and waits for the teardown before the test ends.
        call("disconnectDevice", "null");
        app.step("wait 1500");
    }

    @Test
    public void scanningAndConnectingNeedTheirBluetoothPermissions() throws Exception {
        app.step("listen " + EVENTS);
        call("initialize", "null");
        List<String> scan = call("scanDevices", "null");
        // Without the scan permission, the call still succeeds with an empty list, and the failure
        // arrives as a scanError event.
        assertTrue(scan.toString(), scan.contains(reply("scanDevices", "success []")));
        assertEvent(scan, "scanError", "\"error\":\"WIZ_SCAN_COMMON_ERROR\"");
        app.step("grant android.permission.BLUETOOTH_SCAN");
        // With the permission granted and the default adapter switched on, the scan starts and
        // sets the manager's scanning flag.
        org.robolectric.Shadows.shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertEquals(List.of(reply("scanDevices", "success []")), call("scanDevices", "null"));
        assertTrue(WizManager.getInstance().scanning);
        assertEquals(List.of(reply("stopScan", "success true")), call("stopScan", "null"));

        // Without BLUETOOTH_CONNECT, the connect call fails with PERMISSION_DENIED.
        assertEquals(List.of(reply("connectDevice", "error PERMISSION_DENIED BLUETOOTH_CONNECT permission not granted")),
                call("connectDevice", "{\"deviceId\":\"C0:FF:EE:00:00:18\"}"));
        app.step("grant android.permission.BLUETOOTH_CONNECT");
        // With the permission granted, an id that is not a MAC address gives success false, while
        // a missing id gives INVALID_ARGUMENT.
        assertEquals(List.of(reply("connectDevice", "success false")), call("connectDevice", "{\"deviceId\":\"not-a-mac\"}"));
        assertEquals(List.of(reply("connectDevice", "error INVALID_ARGUMENT deviceId is required")), call("connectDevice", "{}"));
    }

    @Test
    public void aNotificationGoesToFlutterAsAnEvent() throws Exception {
        app.step("listen " + EVENTS);
        List<String> sent = call("sendNotification", "{\"title\":\"Watch\",\"content\":\"Hello\"}");
        // The reply line comes before the event, and the missing subtitle is sent as an empty
        // string.
        assertEquals(reply("sendNotification", "success true"), sent.get(0));
        assertEvent(sent, "notification", "\"title\":\"Watch\"", "\"content\":\"Hello\"", "\"subtitle\":\"\"");
        assertEquals(List.of(reply("sendNotification", "error INVALID_ARGUMENT title and content are required")),
                call("sendNotification", "{\"title\":\"Watch\"}"));
    }

    @Test
    public void theFindPhoneAlarmRaisesTheAlarmVolumeAndStopRestoresIt() throws Exception {
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        // Starting from alarm volume 2 makes both the raise to maximum and the restore to 2
        // visible.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 2, 0);
        assertEquals(List.of(reply("startFindPhoneAlert", "success true")), call("startFindPhoneAlert", "null"));
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals(List.of(reply("stopFindPhoneAlert", "success true")), call("stopFindPhoneAlert", "null"));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }

    @Test
    public void nfcCallsWithoutATagFail() throws Exception {
        // With no tag present, the connection check answers false and connecting fails with
        // NFC_CONNECT_ERROR.
        assertEquals(List.of(reply("nfcIsTagConnected", "success false")), call("nfcIsTagConnected", "null"));
        assertEquals(List.of(reply("nfcConnectTag", "error NFC_CONNECT_ERROR NFC tag not available")), call("nfcConnectTag", "null"));
    }
}
