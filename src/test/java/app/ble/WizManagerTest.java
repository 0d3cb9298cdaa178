/*
 * Checks the WizManager singleton and WizClient acting on it. Commands are refused until binding,
 * and isConnected needs both binding and the target address. Malformed addresses are rejected, and
 * reconnecting needs a connect request and a stored address. Paged sub-switch lists are merged.
 * tearDown resets the shared fields of the singleton and BlueManager, so test order does not
 * matter.
 */
package app.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.bluetooth.BlueManager;
import com.lormeza.syncservice.sdk.property.WizCommonResultCode;
import com.lormeza.syncservice.sdk.property.WizSwitchState;
import java.util.ArrayList;
import java.util.List;
import message.MessageNotifyListener;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the watch SDK core that the device_watch jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class WizManagerTest {
    /**
     * Process-wide instance; whatever one test sets stays for the next unless tearDown resets it.
     */
    private final WizManager manager = WizManager.getInstance();

    @After
    public void tearDown() {
        manager.bindState = 0;
        manager.customerNotifyListener = null;
        BlueManager.targetMac = null;
        BlueManager.isDeviceConnected = false;
    }

    @Test
    public void commandsAreRefusedUntilTheWatchIsBound() {
        // Unbound, checkBusy reports busy and both calls return 1.
        assertTrue(manager.checkBusy());
        assertEquals(1, manager.sendByteCommand(0));
        assertEquals(1, manager.queryBindState());
        manager.onBound();
        // onBound sets bindState to 2, which clears busy and allows reconnects.
        assertEquals(2, manager.bindState);
        assertFalse(manager.checkBusy());
        assertTrue(manager.reconnectAllowed);
    }

    @Test
    public void isConnectedNeedsTheBoundWatchOnTheLinkWhateverTheCase() {
        WizClient client = new WizClient();
        client.setManager(manager);
        client.init(org.robolectric.RuntimeEnvironment.getApplication());
        BlueManager.targetMac = "C0:FF:EE:00:00:18";
        BlueManager.isDeviceConnected = true;
        // The link is up and the address matches, but bindState is still 0, so the watch does not
        // count as connected.
        assertFalse(client.isConnected("c0:ff:ee:00:00:18"));
        manager.bindState = 2;
        // Lower-case input matches the upper-case targetMac, so the comparison ignores case.
        assertTrue(client.isConnected("c0:ff:ee:00:00:18"));
        // A different last byte does not match, and an empty address is refused.
        assertFalse(client.isConnected("C0:FF:EE:00:00:19"));
        assertFalse(client.isConnected(""));
    }

    @Test
    public void aConnectNeedsAWellFormedAddress() {
        WizClient client = new WizClient();
        client.setManager(manager);
        // Cleared first, so the final assertion shows neither rejected address was stored.
        manager.macAddress = "";
        assertEquals(Boolean.FALSE, client.connectBleDevice2(""));
        // Five groups instead of six is refused like an empty string.
        assertEquals(Boolean.FALSE, client.connectBleDevice2("C0:FF:EE:00:00"));
        assertEquals("", manager.macAddress);
    }

    @Test
    public void aReconnectWaitsUntilTheAppAskedToConnect() {
        manager.connectRequested = false;
        assertFalse(manager.canReconnect());
        manager.connectRequested = true;
        manager.macAddress = "";
        // Even with the connect request set, an empty stored address blocks reconnecting.
        assertFalse(manager.canReconnect());
    }

    @Test
    public void subSwitchPagesAreMergedUntilTheTotalArrives() {
        List<String> got = new ArrayList<>();
        manager.customerNotifyListener = new Recorder(got);
        WizClient relay = new WizClient();
        relay.setManager(manager);
        // current counts items received so far, 2 then 4 of a total of 5, and nothing reaches the
        // listener until the total is reached.
        relay.onMessageSubSwitchInfoReceived(5, 2, new ArrayList<>(List.of("a", "b")));
        relay.onMessageSubSwitchInfoReceived(5, 4, new ArrayList<>(List.of("c", "d")));
        assertTrue(got.isEmpty());
        relay.onMessageSubSwitchInfoReceived(5, 5, new ArrayList<>(List.of("e")));
        // The last page alone reaches the total, so it is forwarded as it is and the buffer dropped.
        assertEquals(List.of("5/5 [e]"), got);
        got.clear();
        // No page here claims the total, but the buffered x plus y and z make three items. The
        // merged list is therefore forwarded with 3 as both counts, not the page's 2.
        relay.onMessageSubSwitchInfoReceived(3, 1, new ArrayList<>(List.of("x")));
        relay.onMessageSubSwitchInfoReceived(3, 2, new ArrayList<>(List.of("y", "z")));
        assertEquals(List.of("3/3 [x, y, z]"), got);
    }

    /** Records the merged sub-switch lists that reach the app's listener. */
    private static final class Recorder implements MessageNotifyListener {
        private final List<String> got;

        Recorder(List<String> got) {
            this.got = got;
        }

        @Override
        public void onMessageSubSwitchInfoReceived(int total, int current, List<Object> list) {
            // Writes total/current and the list, the form the assertions compare.
            got.add(total + "/" + current + " " + list);
        }

        @Override
        public void onMessageReplyRequestReceived(String phone, String reply) {
        }

        @Override
        public void onSetMessageMainSwitchResult(WizCommonResultCode result) {
        }

        @Override
        public void onMessageReplySwitchReceived(WizSwitchState state) {
        }

        @Override
        public void onMessageReplyListReceived(List<Object> list) {
        }

        @Override
        public void onSetMessageReplyListResult(WizCommonResultCode result) {
        }

        @Override
        public void onMessageMainSwitchInfoReceived(WizSwitchState state) {
        }

        @Override
        public void onSetMessageSubSwitchResult(WizCommonResultCode result) {
        }

        @Override
        public void onMessageReplyMaxCountReceived(int max) {
        }
    }
}
