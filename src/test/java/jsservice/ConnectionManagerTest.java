package jsservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import app.core.SppTransport;
import app.filetransfer.LogConfig;
import ble.BleTransport;
import com.lormeza.syncservice.core.ConnectionType;
import download.DeviceInfo;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import jsservice.events.ConnectionEventDispatcher;
import jsservice.events.ConnectionManager;
import jsservice.events.ConnectionSession;
import jsservice.events.DataEventDispatcher;
import logging.SdkLogger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import tallaren.JsServiceManager;

/** The session registry: one session per device key, its transport, and the fan-out of its events. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {
    private static final UUID SPP = UUID.fromString("23121567-6c79-7068-6978-00805F9B34FB");
    private Application app;
    private ConnectionManager manager;
    private SdkLogger sdkLogger;

    @Before
    public void setUp() {
        // The events are logged under "JSService" until the watch SDK's init (another test's) installs its logger.
        sdkLogger = LogConfig.logger;
        LogConfig.logger = null;
        app = RuntimeEnvironment.getApplication();
        ConnectionManager.instance = null;
        manager = ConnectionManager.getInstance(app);
    }

    @After
    public void tearDown() {
        LogConfig.logger = sdkLogger;
    }

    @Test
    public void aDeviceKeepsItsSessionAndEachKeyGetsItsTransport() {
        ConnectionSession spp = manager.getOrCreateSession(new DeviceInfo("AA:BB:CC:DD:EE:FF", ConnectionType.SPP, SPP, 12));
        assertSame(spp, manager.getOrCreateSession(new DeviceInfo("aa:bb:cc:dd:ee:ff", ConnectionType.SPP, SPP, 12)));
        assertTrue(spp.transport instanceof SppTransport);
        ConnectionSession ble = manager.getOrCreateSession(new DeviceInfo("AA:BB:CC:DD:EE:FF", ConnectionType.BLE, SPP, 12));
        assertNotSame(spp, ble);
        assertTrue(ble.transport instanceof BleTransport);
        // Without a UUID the SPP transport uses the serial port profile's.
        ConnectionSession noUuid = manager.getOrCreateSession(new DeviceInfo("AA:BB:CC:DD:EE:FF", ConnectionType.SPP, null, 12));
        assertNotSame(spp, noUuid);
        assertTrue(((SppTransport) noUuid.transport).serviceUuid.equals(SppTransport.SPP_UUID));
    }

    @Test
    public void theTransportsEventsReachEveryDispatcherOfTheSession() {
        DeviceInfo device = new DeviceInfo("AA:BB:CC:DD:EE:FF", ConnectionType.SPP, SPP, 12);
        ConnectionSession session = manager.getOrCreateSession(device);
        JsServiceManager first = new JsServiceManager();
        JsServiceManager second = new JsServiceManager();
        first.commChannelAvailable = true;
        second.commChannelAvailable = true;
        session.pendingRequests.add(new ConnectionEventDispatcher(first, 1));
        session.pendingRequests.add(new ConnectionEventDispatcher(second, 1));
        session.transport.callback.onConnectionError(device, new IllegalStateException("refused"));
        assertFalse(first.commChannelAvailable);
        assertFalse(second.commChannelAvailable);
    }

    @Test
    public void writesAreCutToThePacketSizeAndSentInOrderOnlyWhileConnected() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        InputStream fromApp = shadowOf(adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF").createRfcommSocketToServiceRecord(null))
                .getOutputStreamSink();
        ConnectionSession session = manager.getOrCreateSession(new DeviceInfo("AA:BB:CC:DD:EE:FF", ConnectionType.SPP, SPP, 12));
        session.observers.add(new DataEventDispatcher(new JsServiceManager(), 1));
        SppTransport transport = (SppTransport) session.transport;
        transport.write(new byte[] {9});
        transport.outputStream = adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF").createRfcommSocketToServiceRecord(null).getOutputStream();
        transport.connected = true;
        transport.readBufferSize = 3;
        transport.write(new byte[] {1, 2, 3, 4, 5, 6, 7});
        byte[] got = new byte[7];
        for (int n = 0; n < 7; ) {
            n += fromApp.read(got, n, 7 - n);
        }
        // The byte written before the link was up never went out.
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7}, got);
        assertEquals(0, fromApp.available());
        // Each packet is reported to the session's observers: 3, 3 and 1 bytes.
        List<String> sent = new ArrayList<>();
        for (int i = 0; i < 100 && sent.size() < 3; i++) {
            Thread.sleep(50);
            sent.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JSService")) {
                if (item.msg.startsWith("onDataSent")) sent.add(item.msg);
            }
        }
        assertEquals(List.of("onDataSent, data.len: 3", "onDataSent, data.len: 3", "onDataSent, data.len: 1"), sent);
    }
}
