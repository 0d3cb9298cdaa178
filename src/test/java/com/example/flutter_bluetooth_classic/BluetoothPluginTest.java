/*
 * Drives BluetoothPlugin through DartSide: method calls go on the plugin's channel. Steps such as
 * "bluetooth bonded", "bluetooth found", "permissions grant/deny" and "listen <channel>_<suffix>"
 * script the system side. Replies and event-channel events are collected as text lines. Tests
 * cover the paired-device list behind a permission prompt, discovery events, a connect, send and
 * disconnect cycle with link and data events, and a refused connection reported as an error event.
 */
package com.example.flutter_bluetooth_classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.calvalia.friend.DartSide;
import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BluetoothPluginTest {
    private static final String CHANNEL = BluetoothPlugin.CHANNEL;
    private static final String HEADSET = "00:11:22:33:44:55";
    private final List<String> lines = new ArrayList<>();
    private final DartSide app = new DartSide(lines::add);
    private final BluetoothAdapter adapter = app.activity.getSystemService(BluetoothManager.class).getAdapter();

    /**
     * Returns the live lines list, cleared first, so it holds only output from this call and any
     * later steps until the next clear.
     */
    private List<String> call(String method, String json) throws Exception {
        lines.clear();
        app.call(CHANNEL, method, json);
        return lines;
    }

    /**
     * Runs "wait 100" steps up to 50 times, stopping as soon as the line appears. A failure prints
     * every collected line.
     */
    private void waitFor(String line) throws Exception {
        for (int i = 0; i < 50 && !lines.contains(line); i++) app.step("wait 100");
        assertTrue(lines.toString(), lines.contains(line));
    }

    /**
     * Grants both scan and connect permissions up front, so the plugin answers without a
     * permission prompt.
     */
    private void grant() {
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    }

    @Test
    public void bondedClassicDevicesAfterThePermissionPrompt() throws Exception {
        app.step("bluetooth bonded " + HEADSET + " Headset");
        // A bonded LE-only device is added beside the classic headset. The granted answer lists
        // only the headset, so LE devices are left out.
        BluetoothDevice band = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(band).setType(BluetoothDevice.DEVICE_TYPE_LE);
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(band);
        shadowOf(adapter).setBondedDevices(bonded);

        // The reply is only expected after the permission step, so whatever the call itself
        // printed is cleared before that step runs.
        call("getPairedDevices", "null");
        lines.clear();
        app.step("permissions deny");
        assertEquals(List.of("reply " + CHANNEL + " getPairedDevices error PERMISSION_DENIED Bluetooth permissions not granted"), lines);

        call("getPairedDevices", "null");
        lines.clear();
        app.step("permissions grant");
        assertEquals(List.of("reply " + CHANNEL + " getPairedDevices success [{\"address\":\"" + HEADSET
                + "\",\"name\":\"Headset\",\"isConnected\":false,\"alias\":\"\",\"paired\":true}]"), lines);
    }

    @Test
    public void discoveryStartsOnceRegisteredAndReportsFoundDevices() throws Exception {
        grant();
        app.step("listen " + CHANNEL + "_discovery");
        // The discovery event channel is listened to before starting. After a repeated start, the
        // adapter still reports discovering.
        assertEquals(List.of("reply " + CHANNEL + " startDiscovery success true"), call("startDiscovery", "null"));
        call("startDiscovery", "null");
        assertTrue(adapter.isDiscovering());
        lines.clear();
        app.step("bluetooth found 66:77:88:99:AA:BB Speaker");
        // Only event lines are compared, because the found step may print other lines as well.
        assertEquals(List.of("event " + CHANNEL + "_discovery success {\"address\":\"66:77:88:99:AA:BB\",\"name\":\"Speaker\",\"paired\":false}"),
                lines.stream().filter(l -> l.startsWith("event")).toList());
    }

    @Test
    public void connectWriteAndDisconnectWithLinkAndDataEvents() throws Exception {
        app.step("listen " + CHANNEL + "_connection");
        app.step("listen " + CHANNEL + "_data");
        app.step("bluetooth bonded " + HEADSET + " Headset");
        // The link event may come with the reply or after it.
        assertTrue(call("connect", "{\"address\":\"" + HEADSET + "\"}").contains("reply " + CHANNEL + " connect success true"));
        waitFor("event " + CHANNEL + "_connection success {\"deviceAddress\":\"" + HEADSET + "\",\"isConnected\":true,\"status\":\"CONNECTED\"}");

        call("sendData", "{\"data\":[104,105,255]}");
        waitFor("event " + CHANNEL + "_data success {\"deviceAddress\":\"" + HEADSET + "\",\"data\":[104,105,255]}");

        // After disconnecting, sendData answers NOT_CONNECTED instead of writing.
        assertEquals(List.of("reply " + CHANNEL + " disconnect success true"), call("disconnect", "null"));
        assertEquals(List.of("reply " + CHANNEL + " sendData error NOT_CONNECTED No device is connected"), call("sendData", "{\"data\":[1]}"));
    }

    @Test
    public void aRefusedConnectionIsReportedAsALinkError() throws Exception {
        app.step("listen " + CHANNEL + "_connection");
        // A connect exception is set on an RFCOMM socket for the headset before the plugin
        // connects. The expected status then carries that exception's "refused" message.
        BluetoothSocket socket = adapter.getRemoteDevice(HEADSET).createRfcommSocketToServiceRecord(null);
        shadowOf(socket).setConnectException(new IOException("refused"));
        socket.close();
        call("connect", "{\"address\":\"" + HEADSET + "\"}");
        waitFor("event " + CHANNEL + "_connection success {\"deviceAddress\":\"" + HEADSET + "\",\"isConnected\":false,\"status\":\"ERROR: refused\"}");
    }
}
