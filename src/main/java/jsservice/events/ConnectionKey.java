/*
 * Identifies one device connection for use as a map key: the address is compared without regard to
 * case, the transport by identity, and the UUID only when the transport is SPP or BLE. hashCode
 * lowercases the address and mixes in the UUID under the same SPP/BLE rule, so keys that equals
 * calls equal also hash alike.
 */
package jsservice.events;

import com.lormeza.syncservice.core.ConnectionType;

import java.util.UUID;

public final class ConnectionKey {
    public final String address;
    public final ConnectionType transport;
    public final UUID uuid;

    public ConnectionKey(String address, ConnectionType transport, UUID uuid) {
        this.address = address;
        this.transport = transport;
        this.uuid = uuid;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof ConnectionKey)) {
            return false;
        } else {
            ConnectionKey key = (ConnectionKey)other;
            UUID otherUuid = key.uuid;
            String otherAddress = key.address;
            // Two null addresses match, and a null address never matches a non-null one. For
            // example, "aa:bb" and "AA:BB" pass this check.
            if (!(this.address == null && otherAddress == null || this.address != null && this.address.equalsIgnoreCase(otherAddress))) {
                return false;
            } else if (this.transport != key.transport) {
                return false;
            } else {
                // The UUID only takes part for SPP and BLE keys.
                if (this.transport == ConnectionType.SPP || this.transport == ConnectionType.BLE) {
                    if (this.uuid != null && otherUuid != null) {
                        return this.uuid.equals(otherUuid);
                    }

                    // If one UUID is null and the other is not, the keys are unequal; if both are
                    // null, they are equal.
                    return this.uuid == null && otherUuid == null;
                }

                // For any other transport, keys with different UUIDs still compare equal.
                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        int addressHash = this.address == null ? 0 : this.address.toLowerCase().hashCode();
        int result = addressHash * 31 + this.transport.hashCode();
        if (this.uuid != null && (this.transport == ConnectionType.SPP || this.transport == ConnectionType.BLE)) {
            result = result * 31 + this.uuid.hashCode();
        }

        return result;
    }
}
