package app.transit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ai.calvalia.friend.DartSide;
import app.bluetooth.BlueManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The transit-code relay between the stand-in watch and a loopback server, as steps/part20_transit.txt runs it. */
@RunWith(RobolectricTestRunner.class)
public class TransitRelayTest {
    private static final String GOT = "watch transit-got ";
    private final List<String> lines = new ArrayList<>();
    private final DartSide app = new DartSide(lines::add);

    /** Runs the step, then waits (up to 5 s) until the printed lines hold one starting with each prefix. */
    private List<String> run(String step, String... prefixes) throws Exception {
        lines.clear();
        app.step(step);
        for (int i = 0; i < 50; i++) {
            app.step("wait 100");
            int found = 0;
            for (String prefix : prefixes) {
                if (lines.stream().anyMatch(line -> line.startsWith(prefix))) found++;
            }
            if (found == prefixes.length) break;
        }
        return new ArrayList<>(lines);
    }

    /** A loopback port that nothing listens on now, as the two bytes (low first) of a connect frame. */
    private static int freePort() throws Exception {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static String portBytes(int port) {
        return String.format("%02x%02x", port & 0xff, port >> 8);
    }

    @Test
    public void relaysBetweenTheWatchAndALoopbackServerAndReportsAFailedConnect() throws Exception {
        int port = freePort();
        int closed = freePort();
        for (String step : new String[] {"call device_watch/methods initialize null", "wait 200",
                "grant android.permission.BLUETOOTH_CONNECT android.permission.BLUETOOTH_SCAN android.permission.INTERNET",
                "watch C0:FF:EE:00:00:30", "call device_watch/methods connectDevice {\"deviceId\": \"C0:FF:EE:00:00:30\"}",
                "wait 3000", "tcp " + port}) {
            app.step(step);
        }
        // The sync: notifications on, then the invoke frame with the usable MTU (400 - 3).
        List<String> sync = run("watch reply 38 1 00", GOT);
        assertEquals(sync.toString(), 1, sync.size());
        assertTrue(sync.get(0), sync.get(0).startsWith(GOT + "fb0001000000000006008d01"));
        // Connect to server 5 at 127.0.0.1 on the echo port (low byte first), send "hello", read it back, close.
        assertEquals(List.of(GOT + "fb0101000000000002000500"),
                run("watch transit fb010100000000000d000105" + portBytes(port) + "3132372e302e302e31", GOT));
        List<String> data = run("watch transit fb0201000000000006000268656c6c6f", GOT, "tcp got");
        assertTrue(data.toString(), data.contains("tcp got 68656c6c6f") && data.contains(GOT + "fb020100000000000300020500"));
        assertEquals(List.of(GOT + "fb0301000000000006000368656c6c6f"), run("watch transit fb030100000000000300034000", GOT));
        app.step("watch transit fb04010000000000010004");
        for (int i = 0; i < 50 && BlueManager.transitCodeService.getSocket() != null; i++) {
            app.step("wait 100");
        }
        assertNull(BlueManager.transitCodeService.getSocket());
        // Nothing listens on the other port: the connect reply says failed (1).
        assertEquals(List.of(GOT + "fb0101000000000002000601"),
                run("watch transit fb010100000000000d000106" + portBytes(closed) + "3132372e302e302e31", GOT));
    }
}
