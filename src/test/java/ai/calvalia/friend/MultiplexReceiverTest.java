/*
 * Drives MultiplexBroadcastReceiver through real broadcasts under Robolectric. Each test builds an
 * owner: a network observer, an SPP transport, discovery watchers, a scanner or the USB receiver.
 * The owner or the test registers the receiver, send() delivers an intent, and the test checks the
 * owner's state. All tests share one Application, so the test that touches the static
 * VariantHolder.instance clears it both before and after.
 */
package ai.calvalia.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import app.bluetooth2.BluetoothScanner;
import app.core.SppTransport;
import app.core.VariantHolder;
import app.dispatch.DeviceBudsPlugin;
import app.dispatch.DeviceFoundHandler;
import app.gc.ForegroundService;
import com.bes.sdk.device.HmDevice;
import com.bes.sdk.utils.DeviceProtocol;
import device.BluetoothDiscovery;
import device.ProfileConnectionMonitor;
import java.util.ArrayList;
import java.util.List;
import mediautil.NetworkTypeObserver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** MultiplexBroadcastReceiver's kinds, registered as their owners register them. */
@RunWith(RobolectricTestRunner.class)
public class MultiplexReceiverTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Robolectric delivers broadcasts through the main looper, so the looper is idled here;
     * without it the receivers would not yet have run when the assertions check state.
     */
    private void send(Intent intent) {
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectivityChangeUpdatesTheNetworkType() {
        NetworkTypeObserver observer = new NetworkTypeObserver(Runnable::run);
        // Running the task is what registers the observer's connectivity receiver; a broadcast
        // sent before this line would not update the observer.
        new DispatchTask(observer, context, 23).run();
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        // The intent below carries no extras, so the observer must read the active network from
        // the ConnectivityManager when it arrives; that is why the network is set before the
        // broadcast.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(2, observer.networkType);
        // No connected network: type 1.
        shadowOf(cm).setActiveNetworkInfo(null);
        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(1, observer.networkType);
    }

    @Test
    public void adapterTurnedOffDisconnectsEveryTransport() {
        // Cleared first so SppTransport joins a fresh holder whose receiver registers on this
        // Application; the finally block clears it again so later tests do not inherit this
        // transport.
        VariantHolder.instance = null;
        try {
            // The transport joins the holder's set, whose receiver (kind 16) VariantHolder registers.
            SppTransport transport = new SppTransport(context, SppTransport.SPP_UUID);
            transport.connected = true;
            transport.outputStream = new java.io.ByteArrayOutputStream();
            boolean[] ran = {false};
            // This message is due in one second; two seconds of looper time pass after the
            // broadcast and it must still not have run, so the disconnect removes pending messages
            // rather than letting them fire.
            transport.handler.postDelayed(() -> ran[0] = true, 1000);
            // STATE_TURNING_OFF alone is enough to tear the transport down; the test never sends
            // STATE_OFF.
            send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_OFF));
            assertFalse(transport.connected);
            assertNull(transport.outputStream);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            assertFalse("pending messages are dropped", ran[0]);
        } finally {
            VariantHolder.instance = null;
        }
    }

    @Test
    public void discoveryFinishedReachesItsWatchers() {
        BluetoothDiscovery discovery = new BluetoothDiscovery(context);
        // Set true first, so reading false after the broadcast proves the kind 11 receiver cleared
        // it.
        discovery.scanning = true;
        context.registerReceiver(new MultiplexBroadcastReceiver(discovery, 11), new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        List<Boolean> states = new ArrayList<>();
        ProfileConnectionMonitor monitor = new ProfileConnectionMonitor() {
            @Override
            public void onConnectionState(BluetoothDevice device, boolean connected) {
                states.add(connected);
            }
        };
        monitor.tag = "monitor";
        // Two receivers of different kinds listen for the same action, so the single broadcast
        // below must reach both owners.
        context.registerReceiver(new MultiplexBroadcastReceiver(monitor, 12), new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        assertFalse(discovery.scanning);
        // Neither A2DP nor the headset is connected: reported as disconnected.
        assertEquals(List.of(false), states);
    }

    @Test
    public void aStoppedScannerNoLongerHoldsItsReceiver() {
        // Counted before the scanner exists; an equal count after stopScan means whatever the
        // scanner registered it also unregistered, and an empty list is accepted.
        int before = shadowOf(context).getRegisteredReceivers().size();
        new BluetoothScanner(context).stopScan(new ArrayList<>());
        assertEquals(before, shadowOf(context).getRegisteredReceivers().size());
    }

    @Test
    public void foundDeviceOfTheScannedProtocolReachesTheCallback() {
        shadowOf(context).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.BLUETOOTH_SCAN);
        DeviceBudsPlugin plugin = new DeviceBudsPlugin();
        BluetoothScanner scanner = new BluetoothScanner(context);
        scanner.protocol = DeviceProtocol.PROTOCOL_SPP;
        // The test registers no receiver itself, so the scanner's own setup holds it; results go
        // through DeviceFoundHandler into plugin.scannedDevices, keyed by address.
        scanner.callback = new DeviceFoundHandler(plugin);
        BluetoothDevice classic = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(classic).setName("Buds");
        shadowOf(classic).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        // EXTRA_RSSI is put as a short, the type Android uses for that extra, and the -40 then
        // appears on the stored device.
        send(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, classic)
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -40));
        HmDevice found = plugin.scannedDevices.get("00:11:22:33:44:55");
        assertEquals("Buds", found.d);
        assertEquals(-40, found.c);
        // An LE-only device is not of the SPP scan, and a device without a name is dropped.
        BluetoothDevice le = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        shadowOf(le).setName("Band");
        shadowOf(le).setType(BluetoothDevice.DEVICE_TYPE_LE);
        send(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, le));
        BluetoothDevice nameless = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:77");
        shadowOf(nameless).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        send(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, nameless));
        // Size one, holding only the first address, proves that neither later broadcast added or
        // replaced an entry.
        assertEquals(1, plugin.scannedDevices.size());
        assertTrue(plugin.scannedDevices.containsKey("00:11:22:33:44:55"));
    }

    @Test
    public void aDeniedUsbPermissionIsIgnored() {
        BroadcastReceiver receiver = (BroadcastReceiver) ForegroundService.getInstance(context).getUsbReceiver();
        context.registerReceiver(receiver, new IntentFilter("com.android.usb.USB_PERMISSION"));
        send(new Intent("com.android.usb.USB_PERMISSION").putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
        // An empty list shows the receiver unregistered itself even though permission was denied.
        assertTrue(shadowOf(context).getReceiversForIntent(new Intent("com.android.usb.USB_PERMISSION")).isEmpty());
    }
}
