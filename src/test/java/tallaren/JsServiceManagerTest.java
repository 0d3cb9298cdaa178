/*
 * Connects JsServiceManager to a Robolectric Bluetooth device over an RFCOMM socket and follows
 * the link's whole life. It checks that the session and the JS service come up, that queued bytes
 * reach the socket, and that releasing the connection tears everything down. A second test runs
 * the connect task with Bluetooth disabled and checks that the channel is marked unavailable.
 * ConnectionManager.instance is a static singleton, cleared in each test so sessions from another
 * test do not leak in.
 */
package tallaren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import app.bytes.LooperHandler;
import app.core.SppTransport;
import app.core.VariantHolder;
import com.bytedance.realx.video.h_2;
import com.tallaren.mas.Tallaren;
import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import jsservice.events.ConnectionManager;
import jsservice.events.ConnectionSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;

/** The JS service over SPP, started as WizCallbackRelay sets the manager up. */
@RunWith(RobolectricTestRunner.class)
public class JsServiceManagerTest {
    private static final String MAC = "00:11:22:33:44:55";

    /**
     * Polls at most 100 times (about five seconds), then asserts the condition, so a timeout fails
     * an assertion instead of hanging.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Real time for the link's threads, the looper clock for the handlers' delayed posts.
        for (long i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void connectsOverSppInitsTheServiceWritesQueuedBytesAndReleases() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // This socket's shadow is read later to see the bytes the app writes to the device.
        ShadowBluetoothSocket watch = shadowOf(adapter.getRemoteDevice(MAC).createRfcommSocketToServiceRecord(null));
        ConnectionManager.instance = null;

        JsServiceManager manager = new JsServiceManager();
        manager.setAppContext(app);
        manager.setMainHandler(new LooperHandler(h_2.d("wiz-jsWriteThread").getLooper(), 8, false));
        manager.setWorkHandler(new LooperHandler(h_2.d("wiz-jsCommonThread").getLooper(), 8, false));
        manager.setDeviceMac(MAC);
        // The connect task runs on the work handler's looper thread rather than the test thread,
        // so the test must wait for its effects.
        manager.getWorkHandler().post(manager.getConnectTask());

        // Connected: the session's dispatchers hand onConnected to the manager, which inits the JS service.
        await(() -> manager.getTallarenInited().get() && Tallaren.linkUp);
        assertTrue(manager.commChannelAvailable);
        assertEquals(MAC, manager.getMyDeviceInfo().address);
        assertTrue(new java.io.File(Tallaren.jsDir).isDirectory());
        // One session is expected after connecting; its transport must be the SPP one and report
        // connected.
        ConnectionSession session = ConnectionManager.instance.sessions.values().iterator().next();
        assertTrue(session.transport instanceof SppTransport);
        assertTrue(session.transport.connected);

        // Queued bytes go out on the socket, and the write loop ends when the queue is empty.
        byte[] data = {1, 2, 3, 4};
        manager.getWriteQueue().enqueue(data);
        // writing is set before the write task is posted. The await further down expects it to go
        // false again once the queue has been drained.
        manager.getWriting().set(true);
        manager.getMainHandler().post(manager.getWriteTask());
        InputStream fromApp = watch.getOutputStreamSink();
        byte[] got = new byte[4];
        // read may return fewer bytes than requested, so the loop keeps reading until all four
        // have arrived.
        for (int n = 0; n < 4; ) {
            n += fromApp.read(got, n, 4 - n);
        }
        assertArrayEquals(data, got);
        await(() -> !manager.getWriting().get());

        // Release: the last owner leaves, so the link drops and the session is gone.
        manager.releaseSppConnection();
        assertTrue(ConnectionManager.instance.sessions.isEmpty());
        assertFalse(session.transport.connected);
        assertFalse(VariantHolder.getInstance(app).transports.contains(session.transport));
        assertNull(manager.getMyDeviceInfo());
        assertFalse(manager.commChannelAvailable);
    }

    @Test
    public void aConnectThatCannotStartLeavesTheChannelUnavailable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the adapter disabled, the connect task cannot open the link.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ConnectionManager.instance = null;
        JsServiceManager manager = new JsServiceManager();
        manager.setAppContext(app);
        manager.setDeviceMac(MAC);
        // Set to true first, so the final assertion shows that the failed connect reset it.
        manager.commChannelAvailable = true;
        manager.getConnectTask().run();
        ConnectionSession session = ConnectionManager.instance.sessions.values().iterator().next();
        // The session is still created, but its transport is not left pending.
        assertFalse(session.transport.pending);
        assertFalse(manager.commChannelAvailable);
    }
}
