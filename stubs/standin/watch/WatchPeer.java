// Stand-in for the watch at the far end of the BLE link (a device, not rebuilt). It serves the GATT
// services that the watch link looks for (GlobalUuid) and answers what the app writes, as the watch
// would: each sync frame with a response frame on SYNC_READ, the file commands on FILE_READ (start,
// packet-receipt acknowledgements with the running checksum and offset, end with the checksum
// check, stop), each DFU packet on DFU_READ and assist data on ASSIST_RECEIVE. It also serves the
// transit-code service (TransitCodeService's UUIDs), whose frames the watch sends when the steps say. The tests join it to
// the BluetoothGatt that Robolectric's shadows hand the app.
package standin.watch;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import app.transit.TransitCodeService;
import com.lormeza.syncservice.protocol.packet.GlobalUuid;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WatchPeer {
    /** Where the watch's answers go: a notification of value on the characteristic. */
    public interface Link {
        void notify(UUID characteristic, byte[] value);
    }

    private final Link link;
    /** The file being received: its declared size, the bytes so far and their checksum. */
    public final ByteArrayOutputStream file = new ByteArrayOutputStream();
    public long fileSize;
    public long checksum;
    public int prn = 1;
    private int packetsSinceAck;
    /** Every DFU packet written, in order. */
    public final List<byte[]> dfuPackets = new ArrayList<>();

    public WatchPeer(Link link) {
        this.link = link;
    }

    public static List<BluetoothGattService> services() {
        List<BluetoothGattService> services = new ArrayList<>();
        services.add(service(GlobalUuid.SYNC_SERVICE, GlobalUuid.SYNC_READ, GlobalUuid.SYNC_WRITE, GlobalUuid.SYNC_NOTIFY, GlobalUuid.FILE_READ));
        services.add(service(GlobalUuid.DFU_BASE_SERVICE, GlobalUuid.DFU_READ, GlobalUuid.DFU_WRITE));
        services.add(service(GlobalUuid.BLE_SUPER_STATUS_SERVICE, GlobalUuid.BLE_SUPER_STATUS_CHAR));
        services.add(service(GlobalUuid.AI_SERVICE, GlobalUuid.ASSIST_RECEIVE, GlobalUuid.ASSIST_SEND, GlobalUuid.ASSIST_OTHER));
        services.add(service(TransitCodeService.Companion.getSERVICE_UUID(), TransitCodeService.Companion.getREAD_UUID(), TransitCodeService.Companion.getWRITE_UUID()));
        return services;
    }

    private static BluetoothGattService service(UUID uuid, UUID... characteristics) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID c : characteristics) {
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(c,
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            characteristic.addDescriptor(new BluetoothGattDescriptor(GlobalUuid.CCC_DESCRIPTOR,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(characteristic);
        }
        return service;
    }

    /** The app wrote value to the characteristic. */
    public void onWrite(UUID characteristic, byte[] value) {
        if (value == null || value.length == 0) {
            return;
        }
        if (GlobalUuid.SYNC_WRITE.equals(characteristic)) {
            onSyncFrame(value);
        } else if (GlobalUuid.SYNC_NOTIFY.equals(characteristic)) {
            onFileCommand(value);
        } else if (GlobalUuid.DFU_WRITE.equals(characteristic)) {
            dfuPackets.add(value.clone());
            link.notify(GlobalUuid.DFU_READ, new byte[] {value[0], 0});
        } else if (GlobalUuid.ASSIST_SEND.equals(characteristic)) {
            link.notify(GlobalUuid.ASSIST_RECEIVE, value.clone());
        }
    }

    /**
     * A first frame [header, sequence, length (2), payload] is answered with a response frame
     * (operation 2) of the same sequence carrying the same payload; continuation frames are not
     * answered.
     */
    private void onSyncFrame(byte[] frame) {
        int frameType = (frame[0] >> 5) & 7;
        if (frameType == 1 || frame.length < 4) {
            return;
        }
        byte[] reply = new byte[frame.length];
        System.arraycopy(frame, 0, reply, 0, frame.length);
        reply[0] = (byte) ((2 << 5) | (frame[0] & 0x1f));
        link.notify(GlobalUuid.SYNC_READ, reply);
    }

    private void onFileCommand(byte[] command) {
        switch (command[0]) {
            case 1:
                file.reset();
                checksum = 0;
                packetsSinceAck = 0;
                fileSize = command.length >= 6 ? (command[2] & 0xffL) | (command[3] & 0xffL) << 8
                        | (command[4] & 0xffL) << 16 | (command[5] & 0xffL) << 24 : 0;
                link.notify(GlobalUuid.FILE_READ, new byte[] {1, 0});
                break;
            case 3:
                prn = command.length > 1 ? Math.max(1, command[1] & 0xff) : 1;
                link.notify(GlobalUuid.FILE_READ, new byte[] {3, (byte) prn, 0});
                break;
            case 2:
                file.write(command, 1, command.length - 1);
                for (int i = 1; i < command.length; i++) {
                    checksum += command[i] & 0xff;
                }
                if (++packetsSinceAck >= prn || file.size() >= fileSize) {
                    packetsSinceAck = 0;
                    byte[] ack = new byte[11];
                    ack[0] = 2;
                    putInt(ack, 2, checksum);
                    putInt(ack, 6, file.size());
                    link.notify(GlobalUuid.FILE_READ, ack);
                }
                break;
            case 4:
                long sent = command.length >= 5 ? (command[1] & 0xffL) | (command[2] & 0xffL) << 8
                        | (command[3] & 0xffL) << 16 | (command[4] & 0xffL) << 24 : -1;
                boolean ok = sent == (checksum & 0xffffffffL) && file.size() == fileSize;
                link.notify(GlobalUuid.FILE_READ, new byte[] {4, (byte) (ok ? 0 : 1)});
                break;
            case 5:
                link.notify(GlobalUuid.FILE_READ, new byte[] {5, 0});
                break;
            default:
                break;
        }
    }

    private static void putInt(byte[] target, int at, long value) {
        for (int i = 0; i < 4; i++) {
            target[at + i] = (byte) (value >> (8 * i));
        }
    }
}
