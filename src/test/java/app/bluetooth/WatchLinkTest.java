/*
 * Drives the app's Bluetooth watch link against WatchLink on Robolectric's Bluetooth shadows, with
 * the main looper paused. setUp runs the SDK set-up and marks a connect request. connect has the
 * SDK record the target and open GATT, then lets WatchLink complete the link. The tests read
 * BlueManager's static fields directly and inspect what WatchLink recorded from each
 * characteristic write. tearDown disconnects through the SDK so one test's link does not carry
 * into the next.
 */
package app.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Looper;

import app.ble.WizManager;
import app.btlog.LogManager;
import app.core.SppTransport;
import app.filetransfer.FileTransferManager;

import callback.SwitchCustomInterface;
import download.DeviceInfo;
import jsservice.events.DataEventDispatcher;
import tallaren.JsServiceManager;

import transferbuffer.WriteDataBuffer;

import com.lormeza.syncservice.protocol.packet.Datagram;
import com.lormeza.syncservice.protocol.packet.GlobalUuid;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowLog;

import standin.watch.WatchLink;

/** The watch link's jobs against the stand-in watch on Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class WatchLinkTest {
    private static final String MAC = "C0:FF:EE:00:00:16";
    private Application app;
    private BluetoothAdapter adapter;
    private WatchLink watch;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Grants both runtime Bluetooth permissions and enables the adapter before the SDK starts.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // The watch SDK's set-up, as DeviceWatchPlugin's initialize runs it; then the app asks to connect.
        WizManager manager = WizManager.getInstance();
        manager.stateCallback.init(app);
        manager.connectRequested = true;
        // Reset so a bind answer seen in an earlier test does not carry over.
        manager.bindResponded = false;
        // Bound to the adapter and target address; the tests read what the app wrote through
        // writesTo and writes, and what arrived through peer.
        watch = new WatchLink(adapter, MAC);
    }

    @After
    public void tearDown() {
        WizManager.getInstance().stateCallback.disconnectBleDevice2();
    }

    /**
     * Polls up to 200 times, advancing the paused looper's clock by 25 ms and sleeping 25 ms of
     * real time on each pass. That gives about 5 s of each before the final assertion fails.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The link's threads run on their own; delayed messages wait for the (Robolectric) clock, which moves here.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // Runs main-looper messages due in the next 25 ms of virtual time; in paused mode
            // delayed posts never fire without it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            // Real time lets the link's own threads progress between polls.
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    private void connect() throws Exception {
        // As the plugin's connectDevice does: the SDK records the target and opens the link.
        WizManager.getInstance().stateCallback.connectBleDevice2(MAC);
        await(() -> BlueManager.gatt != null);
        // WatchLink completes the link once the app holds a handle, and isConnectedFlag marks the
        // session as set up.
        watch.connect();
        await(() -> BlueManager.isConnectedFlag);
    }

    @Test
    public void connectsSetsUpTheSessionAndDisconnects() throws Exception {
        connect();
        assertTrue(BlueManager.isDeviceConnected);
        assertEquals(400, BlueManager.INSTANCE.getMtuSize());
        assertEquals(GlobalUuid.SYNC_READ, BlueManager.readCharacteristic.getUuid());
        assertEquals(GlobalUuid.DFU_WRITE, BlueManager.dfuWriteCharacteristic.getUuid());
        // Notifications are on for the watch's sync frames.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
                BlueManager.readCharacteristic.getDescriptor(GlobalUuid.CCC_DESCRIPTOR).getValue());

        // Clears the handle, the connected state and the read characteristic, as asserted next.
        BlueManager.disconnectDevice();
        assertNull(BlueManager.gatt);
        assertFalse(BlueManager.isDeviceConnected);
        assertNull(BlueManager.readCharacteristic);
    }

    @Test
    public void aMalformedAddressOpensNoLink() {
        // The bad address throws before any GATT call, so no handle exists afterward.
        assertThrows(IllegalArgumentException.class, () -> TransferHelper.INSTANCE.connectDevice2("not-a-mac"));
        assertNull(BlueManager.gatt);
    }

    @Test
    public void aDropStartsTheReconnectTimerAndTheWatchComesBack() throws Exception {
        connect();
        // The link drops from the watch's side. The app must notice, release its characteristic
        // and arm reconnectTimer.
        watch.drop();
        await(() -> !BlueManager.isDeviceConnected);
        assertNull(BlueManager.readCharacteristic);
        assertTrue(BlueManager.reconnectTimer != null);
        // The watch accepting again lets the armed reconnect finish.
        watch.connect();
        await(() -> BlueManager.isConnectedFlag);
    }

    @Test
    public void theLinkComesBackWhenTheAdapterIsOnAgain() throws Exception {
        connect();
        // Both are needed: the shadow makes the adapter report off, and the broadcast tells the
        // app's receiver.
        shadowOf(adapter).setEnabled(false);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        await(() -> !BlueManager.isDeviceConnected && BlueManager.gatt == null);
        // With the screen on, the reconnect comes after the short interval.
        watch.autoConnect = true;
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(adapter).setEnabled(true);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        await(() -> BlueManager.isConnectedFlag);
    }

    @Test
    public void anSppLinkOpensReadsAndCloses() throws Exception {
        // Shadow of an RFCOMM socket on the target device; its input feeder plays the watch's side
        // of the stream.
        ShadowBluetoothSocket peer = shadowOf(adapter.getRemoteDevice(MAC).createRfcommSocketToServiceRecord(null));
        SppTransport spp = new SppTransport(app, SppTransport.SPP_UUID);
        spp.dataCallback = new DataEventDispatcher(new JsServiceManager(), 1);
        assertTrue(spp.open(new DeviceInfo(MAC, null, SppTransport.SPP_UUID, 0), null));
        await(() -> spp.connected);
        peer.getInputStreamFeeder().write(new byte[] {1, 2, 3, 4});
        peer.getInputStreamFeeder().flush();
        // Receipt is observed only through the log line carrying the byte count, 4.
        await(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("onDataReceived, data.len: 4")));
        // Closing with true drops the socket and input stream references, as checked next.
        spp.closeConnection(true);
        assertNull(spp.socket);
        assertNull(spp.inputStream);
        // The watch's end closes too: the read loop ends and the link is down.
        peer.getInputStreamFeeder().close();
        await(() -> !spp.connected);
    }

    private static Datagram datagram(int commandId, byte[] payload) {
        Datagram d = new Datagram();
        d.packet.setCommandType(2);
        d.packet.setVersion(1);
        d.packet.setCommandId(commandId);
        // Length comes from the payload, so the header and body agree.
        d.packet.setLength(payload.length);
        d.packet.setPayload(payload);
        return d;
    }

    @Test
    public void aCommandGoesOutInFramesOfTheMtu() throws Exception {
        connect();
        // An MTU of 23 leaves 20 bytes per write. The 50-byte payload splits into 16 bytes in the
        // 20-byte first frame, then 18 and 16 in continuation frames with 2-byte headers: 16 + 18
        // + 16 = 50.
        BlueManager.INSTANCE.setMtuSize(23);
        byte[] payload = new byte[50];
        new Random(16).nextBytes(payload);
        BlueManager.enqueueDatagram(datagram(7, payload));
        // Its frames carry category 7 in byte 1 (the SDK's bind request goes out on the link as well).
        await(() -> frames(7).size() == 3);
        List<byte[]> frames = frames(7);
        assertEquals(20, frames.get(0).length);
        assertEquals(0x0a, frames.get(0)[0]);
        assertEquals(7, frames.get(0)[1]);
        assertEquals(50, frames.get(0)[2]);
        assertEquals(0x2a, frames.get(1)[0]);
        assertEquals(2 + 18, frames.get(1).length);
        assertEquals(2 + 16, frames.get(2).length);
    }

    @Test
    public void aTailFrameStaysWithinTheMtu() throws Exception {
        connect();
        BlueManager.INSTANCE.setMtuSize(23);
        // 35 bytes: 16 in the first frame, 18 in the second, and the remaining 1 in a 3-byte tail
        // that is not padded to full size.
        BlueManager.enqueueDatagram(datagram(7, new byte[35]));
        await(() -> frames(7).size() == 3);
        assertEquals(2 + 18, frames(7).get(1).length);
        assertEquals(2 + 1, frames(7).get(2).length);
    }

    private List<byte[]> frames(int category) {
        List<byte[]> frames = watch.writesTo(GlobalUuid.SYNC_WRITE);
        // Keeps only SYNC_WRITE frames whose byte 1 equals the category, dropping others such as
        // the bind request.
        frames.removeIf(f -> f[1] != category);
        return frames;
    }

    @Test
    public void aCommandWhileDisconnectedIsDropped() throws Exception {
        // Without a connect, the datagram leaves the queue but nothing reaches WatchLink.
        BlueManager.enqueueDatagram(datagram(1, new byte[] {1, 2, 3}));
        await(() -> BlueManager.subCommandQueue.isEmpty());
        assertTrue(watch.writes.isEmpty());
    }

    private File file(int size) throws Exception {
        byte[] data = new byte[size];
        // Seeding with the size makes each file's contents the same on every run.
        new Random(size).nextBytes(data);
        File f = new File(app.getCacheDir(), "face" + size + ".bin");
        Files.write(f.toPath(), data);
        return f;
    }

    @Test
    public void aFileReachesTheWatchWithAcksAndTheEndCommand() throws Exception {
        connect();
        File f = file(5000);
        TransferService.Companion.sendFile(1, f.getPath());
        // The send runs in the background, so the wait needs both code 4 on the notify
        // characteristic and processing to be false.
        await(() -> wrote(4) && !FileTransferManager.INSTANCE.getProcessing());
        // Exact equality means every chunk arrived once and in order.
        assertArrayEquals(Files.readAllBytes(f.toPath()), watch.peer.file.toByteArray());
        List<byte[]> commands = watch.writesTo(GlobalUuid.SYNC_NOTIFY);
        byte[] end = commands.get(commands.size() - 1);
        assertEquals(4, end[0]);
    }

    @Test
    public void anInterruptStopsTheTransfer() throws Exception {
        connect();
        // 400 000 bytes gives time to interrupt once the first bytes have arrived.
        File f = file(400_000);
        TransferService.Companion.sendFile(1, f.getPath());
        await(() -> watch.peer.file.size() > 0);
        TransferHelper.INSTANCE.interruptFileTransfer(f.getPath());
        await(() -> wrote(5) && !FileTransferManager.INSTANCE.getProcessing());
        // Fewer bytes than the file reached the watch, so the send stopped early.
        assertTrue(watch.peer.file.size() < 400_000);
    }

    /** Whether the app wrote a file command of that code to the watch. */
    private boolean wrote(int command) {
        // Code 5 counts only as a one-byte command, so longer writes starting with 5 are not taken
        // for it.
        return watch.writesTo(GlobalUuid.SYNC_NOTIFY).stream().anyMatch(c -> c[0] == command && (command != 5 || c.length == 1));
    }

    @Test
    public void aDfuImageGoesOutInPiecesAndARefusedWriteIsRetried() throws Exception {
        connect();
        byte[] first = new byte[50];
        byte[] second = new byte[30];
        new Random(5).nextBytes(first);
        new Random(6).nextBytes(second);
        WriteDataBuffer buffer = new WriteDataBuffer();
        buffer.lock = new ReentrantLock();
        buffer.samplesPrimary = "dfu";
        ArrayList<byte[]> chunks = new ArrayList<>();
        chunks.add(first);
        chunks.add(second);
        buffer.samplesSecondary = chunks;
        // 20 matches the piece size seen in the assertions below.
        buffer.savedRemaining = 20;
        buffer.samplesTertiary = new SwitchCustomInterface() { };
        TransferService.writeDataBuffer = buffer;
        // The stack refuses the first write; transferDfu tries again 200 ms later.
        shadowOf(BlueManager.gatt).setWriteCharacteristicResult(1);
        // The switch to 0 happens on its own thread after 100 ms of real time, so a later retry
        // meets a successful write.
        new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
            shadowOf(BlueManager.gatt).setWriteCharacteristicResult(0);
        }).start();
        buffer.reloadBuffers();
        await(() -> watch.peer.dfuPackets.size() == 5);
        int[] sizes = watch.peer.dfuPackets.stream().mapToInt(p -> p.length).toArray();
        // Each chunk is cut on its own: 50 becomes 20 + 20 + 10 and 30 becomes 20 + 10, with the
        // last piece holding the rest.
        assertArrayEquals(new int[] {20, 20, 10, 20, 10}, sizes);
        assertArrayEquals(first, concat(watch.peer.dfuPackets.subList(0, 3)));
        assertArrayEquals(second, concat(watch.peer.dfuPackets.subList(3, 5)));
        // Sent chunks are removed from the list, so it empties once both have gone.
        await(chunks::isEmpty);
    }

    private static byte[] concat(List<byte[]> parts) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    @Test
    public void deviceLogFramesCarryTheTagTypeAndLength() {
        ArrayList<byte[]> commands = new ArrayList<>();
        commands.add(LogManager.makeFrame(0, 2, new byte[] {1, 0}));
        // buildPacket wraps the list of frames; the expected array is the full packet for a single
        // frame of tag 0, type 2 and data {1, 0}.
        assertArrayEquals(new byte[] {0x1D, 0x10, (byte) 0x81, 5, 0, 0, 2, 0, 1, 0}, LogManager.buildPacket(commands));
    }

    @Test
    public void classicPairingBondsWithTheTargetItDiscovers() throws Exception {
        BlueManager.targetMac = MAC;
        BlueManager.appContext = app;
        // Pairing reads the context, adapter and target from BlueManager's static fields, and no
        // connect ran to set them.
        BlueManager.bluetoothAdapter = adapter;
        // An earlier test's bind left the app's pairing scan (message 103) pending or running: stop it.
        BlueManager.INSTANCE.getCommonHandler().removeMessages(103);
        BlueManager.cancelBluetoothScan();
        // Starts discovery; the wait below needs scanActive set by it.
        BlueManager.invokeBTPair();
        await(() -> BlueManager.scanActive);
        BluetoothDevice other = adapter.getRemoteDevice("00:00:00:00:00:01");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, other));
        // Delivers the broadcast to the app's receiver on the main looper; a device with another
        // address leaves isTargetFound false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BlueManager.isTargetFound);
        // WatchLink's device has the target address, so finding it sets isTargetFound and ends the
        // scan.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, watch.device));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BlueManager.isTargetFound);
        assertFalse(BlueManager.scanActive);
    }
}
