// Stand-in for the watch at the far end of the BLE link (a device, not rebuilt). It serves the GATT
// services that the watch link looks for (GlobalUuid) and answers what the app writes, as the watch
// would: the bind, device info, battery and watch-face commands' sync frames with a response frame on SYNC_READ, from
// its own state (address, name, battery, the face it shows), the file commands on FILE_READ (start,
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
    /** The watch face it shows (its id as the app writes it). */
    public final byte[] watchFace = {2, 1, 0, 0};
    /** Its address "AA:BB:CC:DD:EE:FF", its name, its battery level (percent) and state (0 normal, 1 charging, 2 full). */
    public final String address;
    public String name = "Watch";
    public int batteryLevel = 87;
    public int batteryState = 0;

    public WatchPeer(Link link, String address) {
        this.link = link;
        this.address = address;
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

    /** The watch's BLE advertisement: flags, then its 6-byte address as service data (16-bit UUID 0xFEE7). */
    public static byte[] advertisement(String mac) {
        byte[] adv = {2, 0x01, 0x06, 9, 0x16, (byte) 0xe7, (byte) 0xfe, 0, 0, 0, 0, 0, 0};
        putAddress(mac, adv, 7);
        return adv;
    }

    /** The 6 bytes of an address "AA:BB:CC:DD:EE:FF", in order, into bytes from offset on. */
    private static void putAddress(String mac, byte[] bytes, int offset) {
        String[] octets = mac.split(":");
        for (int i = 0; i < 6; i++) {
            bytes[offset + i] = (byte) Integer.parseInt(octets[i], 16);
        }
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
     * A command's first frame is [header, category, length (2, little-endian, the whole frame), a
     * lead byte, command, data]; continuation frames (frame type 1) are not answered. The watch
     * answers with a response frame (operation 2) of the same category: [header, category, length,
     * command, version 0, data], the data being: for the bind (2/1) [0 accepted, 0]; for the device
     * info (1/1) the 47-byte info (version 1.2.3, product id 0x1234, its address, name, no serial);
     * for the battery (1/3) [level, state]; for the watch-face command (32/2: [face type, request
     * type, watch id (4)]) [command, version, status 0, request type, the id of the face it shows]
     * (request type 1 switches to the id first).
     */
    private void onSyncFrame(byte[] frame) {
        int frameType = (frame[0] >> 5) & 7;
        if (frameType == 1 || frame.length < 6) {
            return;
        }
        byte[] data;
        if (frame[1] == 2 && frame[5] == 1) {
            data = new byte[] {0, 0};
        } else if (frame[1] == 1 && frame[5] == 1) {
            data = new byte[47];
            data[0] = 1;
            data[1] = 2;
            data[2] = 3;
            data[3] = 0x34;
            data[4] = 0x12;
            putAddress(address, data, 5);
            byte[] nameBytes = name.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            System.arraycopy(nameBytes, 0, data, 11, Math.min(19, nameBytes.length));
        } else if (frame[1] == 1 && frame[5] == 3) {
            data = new byte[] {(byte) batteryLevel, (byte) batteryState};
        } else if (frame[1] == 32 && frame[5] == 2 && frame.length >= 11) {
            int requestType = frame[6];
            if (requestType == 1) {
                System.arraycopy(frame, 7, watchFace, 0, 4);
            }
            data = new byte[] {2, 0, 0, (byte) requestType, watchFace[0], watchFace[1], watchFace[2], watchFace[3]};
        } else {
            return;
        }
        byte[] reply = new byte[6 + data.length];
        reply[0] = (byte) ((2 << 5) | (frame[0] & 0x1f));
        reply[1] = frame[1];
        reply[2] = (byte) reply.length;
        reply[3] = (byte) (reply.length >> 8);
        reply[4] = frame[5];
        System.arraycopy(data, 0, reply, 6, data.length);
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
