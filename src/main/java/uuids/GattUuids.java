package uuids;

import java.util.UUID;

/** UUIDs of the GATT links. */
public final class GattUuids {
    /** The characteristic that a connected device notifies its answers on. */
    public static final UUID notifyCharacteristic = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");

    private GattUuids() {
    }
}
