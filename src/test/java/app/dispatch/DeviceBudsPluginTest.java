/*
 * Drives the earbuds plugin through DartSide text steps: each line sent in (listen, grant,
 * bluetooth, call, wait) adds channel replies and events to the lines list. Before each test, Dart
 * listens on the event channel, the scan and connect permissions are granted and earbuds are
 * placed at BUDS; after each test, clearResources is called. Helpers turn a step's output into
 * reply strings or event types and wait for a given event. Tests cover SPP and BLE scanning,
 * connecting only to scanned devices, connection failure, the OTA flow with a confirmed or
 * cancelled config request, data frames answered by the earbuds, and disconnecting and clearing.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ai.calvalia.friend.DartSide;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The earbuds plugin as Dart drives it, with the earbuds' stand-in on the serial link. */
@RunWith(RobolectricTestRunner.class)
public class DeviceBudsPluginTest {
    private static final String METHODS = "device_buds/methods";
    private static final String EVENTS = "device_buds/events";
    private static final String BUDS = "00:11:22:AA:BB:CC";
    /**
     * Relative to the test's working directory.
     */
    private static final String FIRMWARE = "../steps/data/buds_firmware.bin";
    private final List<String> lines = new ArrayList<>();
    private final DartSide app = new DartSide(lines::add);

    @Before
    public void earbudsInRange() throws Exception {
        app.step("listen " + EVENTS);
        app.step("grant android.permission.BLUETOOTH_SCAN android.permission.BLUETOOTH_CONNECT");
        app.step("bluetooth earbuds " + BUDS + " Buds");
    }

    /** The earbuds' link is process-wide: the next test connects afresh. */
    @After
    public void clear() throws Exception {
        app.step("call " + METHODS + " clearResources null");
    }

    private List<String> step(String line) throws Exception {
        // Clearing first means the returned copy holds only the output of this one step.
        lines.clear();
        app.step(line);
        return new ArrayList<>(lines);
    }

    private String call(String method, String json) throws Exception {
        // Joins the lines into one string so that a single reply can be compared with one
        // assertEquals.
        return String.join("\n", step("call " + METHODS + " " + method + " " + json));
    }

    /** The types of the events that came since the last step. */
    private List<String> eventTypes(List<String> got) {
        return got.stream().filter(l -> l.startsWith("event " + EVENTS))
                .map(l -> l.replaceAll(".*\"type\":\"([^\"]+)\".*", "$1")).collect(Collectors.toList());
    }

    /** Lets the loopers and the link run until an event of that type has come (at most 5 s); got gathers the lines. */
    private List<String> until(List<String> got, String type) throws Exception {
        // Fifty rounds of "wait 100". When no such event comes, the loop simply ends, so callers
        // must check the types themselves.
        for (int i = 0; i < 50 && !eventTypes(got).contains(type); i++) {
            got.addAll(step("wait 100"));
        }
        return got;
    }

    private void connect() throws Exception {
        // Connecting needs a scan that has found the device first.
        call("scanDevices", "{\"protocol\":\"spp\"}");
        step("bluetooth found " + BUDS + " Buds");
        List<String> got = until(step("call " + METHODS + " connectDevice {\"deviceId\":\"" + BUDS + "\"}"), "deviceConnected");
        // Across all gathered lines, deviceConnected is the only event.
        assertEquals(List.of("deviceConnected"), eventTypes(got));
    }

    @Test
    public void sppScanReportsFoundDevicesUntilStopped() throws Exception {
        List<String> got = step("call " + METHODS + " scanDevices {\"protocol\":\"spp\"}");
        assertTrue(got.toString(), got.contains("reply " + METHODS + " scanDevices success true"));
        assertEquals(List.of("scanStarted"), eventTypes(got));
        got = step("bluetooth found " + BUDS + " Buds");
        // A found device gives exactly one line, carrying its address and name.
        assertEquals(1, got.size());
        assertTrue(got.get(0), got.get(0).contains("\"deviceId\":\"" + BUDS + "\"") && got.get(0).contains("\"deviceName\":\"Buds\""));
        assertEquals(List.of("scanStopped"), eventTypes(step("call " + METHODS + " stopScan null")));
    }

    @Test
    public void bleScanReportsAdvertisingAndConnectedDevices() throws Exception {
        // A BLE device that the system already holds connected does not advertise.
        android.bluetooth.BluetoothManager manager = app.activity.getSystemService(android.bluetooth.BluetoothManager.class);
        android.bluetooth.BluetoothDevice linked = manager.getAdapter().getRemoteDevice("00:11:22:33:44:66");
        // Registers the device with the shadow manager as GATT-connected.
        org.robolectric.Shadows.shadowOf(manager).addDevice(android.bluetooth.BluetoothProfile.GATT,
                android.bluetooth.BluetoothProfile.STATE_CONNECTED, linked);
        call("scanDevices", "{\"protocol\":\"ble\"}");
        step("wait 500");
        List<String> got = step("bluetooth le 00:11:22:DD:EE:FF BudsLE");
        assertEquals(List.of("deviceFound"), eventTypes(got));
        assertTrue(got.get(0), got.get(0).contains("\"deviceId\":\"00:11:22:DD:EE:FF\"") && got.get(0).contains("\"deviceName\":\"BudsLE\""));
        // The connected device is reported in a later round, not together with the advertisement,
        // which gave only one event.
        got = until(new ArrayList<>(), "deviceFound");
        assertTrue(got.toString(), got.stream().anyMatch(l -> l.contains("\"deviceId\":\"00:11:22:33:44:66\"")));
    }

    @Test
    public void connectReachesScannedDevicesOnly() throws Exception {
        // Without a scan, connecting fails with DEVICE_NOT_FOUND.
        assertEquals("reply " + METHODS + " connectDevice error DEVICE_NOT_FOUND Device must be scanned before connecting",
                call("connectDevice", "{\"deviceId\":\"" + BUDS + "\"}"));
        connect();
        assertEquals("reply " + METHODS + " getConnectedDeviceMacAddress success {\"mac\":\"" + BUDS + "\"}",
                call("getConnectedDeviceMacAddress", "null"));
    }

    @Test
    public void anUnreachableDeviceIsAConnectionError() throws Exception {
        android.bluetooth.BluetoothDevice buds = android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BUDS);
        // The RFCOMM link refuses: its socket is closed before the app connects.
        buds.createRfcommSocketToServiceRecord(null).close();
        call("scanDevices", "{\"protocol\":\"spp\"}");
        step("bluetooth found " + BUDS + " Buds");
        List<String> got = until(step("call " + METHODS + " connectDevice {\"deviceId\":\"" + BUDS + "\"}"), "connectionError");
        assertEquals(List.of("connectionError"), eventTypes(got));
        // Once the connection has failed, startOta finds no device.
        assertEquals("reply " + METHODS + " startOta error OTA_ERROR No device connected",
                call("startOta", "{\"filePath\":\"" + FIRMWARE + "\",\"firmName\":\"buds\"}"));
    }

    @Test
    public void otaWritesTheImageAfterTheConfigIsConfirmed() throws Exception {
        connect();
        // A missing file fails with an error reply, and the connection is still usable for the
        // next startOta.
        assertEquals("reply " + METHODS + " startOta error OTA_ERROR Failed to start OTA transfer",
                call("startOta", "{\"filePath\":\"../steps/data/missing.bin\",\"firmName\":\"buds\"}"));
        List<String> got = until(step("call " + METHODS + " startOta {\"filePath\":\"" + FIRMWARE + "\",\"firmName\":\"buds\"}"),
                "otaConfigRequest");
        assertTrue(got.toString(), got.contains("reply " + METHODS + " startOta success true"));
        List<String> types = eventTypes(got);
        // Ack events are filtered out, so only the order of the other events is checked.
        assertEquals(types.toString(), List.of("otaStarted", "otaStateMessage", "otaConfigRequest", "otaStateMessage"),
                types.stream().filter(t -> !t.equals("otaAckDataReceived")).collect(Collectors.toList()));
        // Confirming with an empty config lets the transfer run: progress events arrive,
        // otaSuccess is the last event, and progress is reported as a two-decimal string up to
        // 100.00.
        got = until(step("call " + METHODS + " confirmOtaConfig {\"config\":{}}"), "otaSuccess");
        types = eventTypes(got);
        assertTrue(types.toString(), types.contains("otaProgress"));
        assertEquals(types.toString(), "otaSuccess", types.get(types.size() - 1));
        assertTrue(got.toString(), got.stream().anyMatch(l -> l.contains("\"progress\":\"100.00\"")));
    }

    @Test
    public void cancellingTheConfigRequestEndsTheOta() throws Exception {
        connect();
        until(step("call " + METHODS + " startOta {\"filePath\":\"" + FIRMWARE + "\",\"firmName\":\"buds\"}"), "otaConfigRequest");
        // Cancelling while the config request is pending replies success and emits otaError; a
        // later confirm then fails with INVALID_STATE.
        List<String> got = step("call " + METHODS + " cancelOtaConfig null");
        assertTrue(got.toString(), got.contains("reply " + METHODS + " cancelOtaConfig success true"));
        assertTrue(got.toString(), eventTypes(got).contains("otaError"));
        assertEquals("reply " + METHODS + " confirmOtaConfig error INVALID_STATE Not waiting for OTA config",
                call("confirmOtaConfig", "{\"config\":{}}"));
    }

    @Test
    public void dataFramesReachTheEarbudsAndTheirAnswerComesBack() throws Exception {
        connect();
        // Three bytes are sent, and the same bytes come back in an otaAckDataReceived event.
        List<String> got = until(step("call " + METHODS + " sendDataFrame {\"frame\":[1,2,255]}"), "otaAckDataReceived");
        assertEquals(List.of("otaAckDataReceived"), eventTypes(got));
        assertTrue(got.toString(), got.stream().anyMatch(l -> l.contains("\"data\":[1,2,255]")));
    }

    @Test
    public void disconnectAndClearForgetTheDevice() throws Exception {
        connect();
        List<String> got = step("call " + METHODS + " disconnectDevice null");
        // Disconnecting emits deviceDisconnected, after which the MAC lookup finds no device.
        assertEquals(List.of("deviceDisconnected"), eventTypes(got));
        assertEquals("reply " + METHODS + " getConnectedDeviceMacAddress error DEVICE_NOT_FOUND Device not found",
                call("getConnectedDeviceMacAddress", "null"));
        call("clearResources", "null");
        // clearResources also forgets scan results, so connecting needs a new scan.
        assertEquals("reply " + METHODS + " connectDevice error DEVICE_NOT_FOUND Device must be scanned before connecting",
                call("connectDevice", "{\"deviceId\":\"" + BUDS + "\"}"));
    }
}
