package jsservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.lormeza.syncservice.core.ConnectionType;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import jsservice.events.ConnectionKey;
import org.junit.Test;

/** The registry's key: one session per address (any case), link type and, for SPP/BLE, UUID. */
public class ConnectionKeyTest {
    private static final UUID SPP = UUID.fromString("23121567-6c79-7068-6978-00805F9B34FB");

    @Test
    public void sessionsAreFoundByAddressInAnyCaseButKeptApartByTypeAndUuid() {
        Map<ConnectionKey, String> sessions = new HashMap<>();
        sessions.put(new ConnectionKey("AA:BB:CC:DD:EE:FF", ConnectionType.SPP, SPP), "spp");
        assertEquals("spp", sessions.get(new ConnectionKey("aa:bb:cc:dd:ee:ff", ConnectionType.SPP, SPP)));
        assertNull(sessions.get(new ConnectionKey("aa:bb:cc:dd:ee:ff", ConnectionType.BLE, SPP)));
        assertNull(sessions.get(new ConnectionKey("AA:BB:CC:DD:EE:FF", ConnectionType.SPP, null)));
        assertEquals(new ConnectionKey(null, ConnectionType.SPP, null), new ConnectionKey(null, ConnectionType.SPP, null));
        assertNotEquals(new ConnectionKey(null, ConnectionType.SPP, null), new ConnectionKey("AA", ConnectionType.SPP, null));
    }
}
