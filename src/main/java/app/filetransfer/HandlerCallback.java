package app.filetransfer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import app.bluetooth.BlueManager;
import app.bluetooth.CommandRequest;
import app.bluetooth.QueueManager;
import app.bluetooth.TransferHelper;

import com.lormeza.syncservice.protocol.packet.Datagram;
import com.lormeza.syncservice.protocol.packet.FrameHeader;
import com.lormeza.syncservice.protocol.packet.Packet;
import com.lormeza.syncservice.transfer.DataTransferHandler;

import java.util.Queue;

/**
 * The watch link's Handler callbacks, by kind: 0 and 1 write the next queued assist data / control
 * bytes (message 100, sent after each completed write), 3 to 5 serve BlueManager's send, receive
 * and DFU threads (receive: message 101 hands a parsed sync frame on as a Datagram), 6 its common
 * thread (103 starts the classic pairing scan, 104 discovers services after the MTU exchange), 7
 * TransferHelper's main thread (1001 sends a deferred mass-data command).
 */
public class HandlerCallback implements Handler.Callback {
    public final int kind;

    public HandlerCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (kind) {
            case 0:
                if (msg.what == 100) {
                    writeNext(CommandSendQueues.assistDataQueue, CommandSendQueues.assistDataLock,
                            BlueManager.assistSendDataCharacteristic);
                }
                return true;
            case 1:
                if (msg.what == 100) {
                    writeNext(CommandSendQueues.controlQueue, CommandSendQueues.controlLock,
                            BlueManager.otherCharacteristic);
                }
                return true;
            case 4:
                if (msg.what == 101 && msg.obj instanceof Packet) {
                    receiveFrame((Packet) msg.obj);
                }
                return true;
            case 6:
                if (msg.what == 103) {
                    startPairingScan();
                } else if (msg.what == 104) {
                    BluetoothGatt gatt = BlueManager.gatt;
                    if (gatt != null && BlueManager.isDeviceConnected) {
                        LogConfig.info("BlueManager", "MTU set, discoverServices()");
                        gatt.discoverServices();
                    }
                }
                return true;
            case 7:
                if (msg.what == 1001 && msg.obj instanceof CommandRequest) {
                    CommandRequest request = (CommandRequest) msg.obj;
                    TransferHelper.INSTANCE.enqueueCommand(request.getCategory(), request.getCommand(),
                            request.getCommandVersion(), request.getData());
                }
                return true;
            default:
                return false;
        }
    }

    private static void writeNext(Queue<?> queue, Object lock, BluetoothGattCharacteristic characteristic) {
        byte[] next;
        synchronized (lock) {
            next = (byte[]) queue.poll();
        }
        BluetoothGatt gatt = BlueManager.gatt;
        if (next == null || gatt == null || characteristic == null) {
            return;
        }
        characteristic.setValue(next);
        gatt.writeCharacteristic(characteristic);
    }

    /**
     * A response frame (operation 2) starts a datagram whose length counts its 4-byte header, as
     * the app's own frames do (category in byte 1, then the command and version at the head of the
     * options); its payload is what follows them, the data the responses read from byte 0, and its
     * length two shorter. Any other frame is a raw continuation whose bytes are appended to it.
     */
    private static void receiveFrame(Packet frame) {
        FrameHeader header = frame.getHeader();
        Datagram datagram = new Datagram();
        Packet packet = datagram.packet;
        packet.setVersion(header.getVersion());
        packet.setCategory(header.getSequence());
        byte[] options = header.getOptions() != null ? header.getOptions() : new byte[0];
        if (header.isRawData()) {
            packet.setPayload(options);
            packet.setAssemble(true);
        } else {
            packet.setPayload(java.util.Arrays.copyOfRange(options, Math.min(2, options.length), options.length));
            packet.setErrorCode(header.getErrorCode());
            packet.setCommand(header.getCommand());
            packet.setDataLength(header.getPayloadLength() - 2);
        }
        DataTransferHandler receiver = QueueManager.sessionHolder;
        if (receiver == null) {
            receiver = new DataTransferHandler(0);
            QueueManager.sessionHolder = receiver;
        }
        receiver.accept(datagram);
    }

    /** Discovers classic devices until OpenIdReceiver(2) finds the target and bonds with it. */
    private static void startPairingScan() {
        BluetoothAdapter adapter = BlueManager.bluetoothAdapter;
        if (adapter == null || BlueManager.appContext == null || BlueManager.targetMac == null) {
            return;
        }
        BluetoothDevice device = adapter.getRemoteDevice(BlueManager.targetMac);
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            LogConfig.logDebug("BlueManager", "invokeBTPair, already bonded");
            return;
        }
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            BlueManager.appContext.registerReceiver(BlueManager.stateReceiver, filter, android.content.Context.RECEIVER_NOT_EXPORTED);
        } else {
            BlueManager.appContext.registerReceiver(BlueManager.stateReceiver, filter);
        }
        BlueManager.isTargetFound = false;
        BlueManager.scanRetryCount = 0;
        BlueManager.scanActive = true;
        adapter.startDiscovery();
    }
}
