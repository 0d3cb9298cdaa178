package ai.calvalia.friend.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ai.calvalia.friend.DartSide;
import ai.calvalia.friend.bluetooth.service.BluetoothService;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.KeyEvent;
import bluetooth.events.MediaButtonCallback;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** BluetoothService: the headset's media keys reach Dart as a voice call; the adapter state reaches the service. */
@RunWith(RobolectricTestRunner.class)
public class HeadsetServiceTest {
    private static final String CHANNEL = "ai.calvalia.friend/app_bridge";
    private final List<String> lines = new ArrayList<>();
    private final DartSide app = new DartSide(lines::add);

    private static Intent key(int action, int code) {
        return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code));
    }

    private BluetoothService service() throws Exception {
        app.step("grant android.permission.BLUETOOTH_CONNECT");
        app.step("service ai.calvalia.friend.bluetooth.service.BluetoothService {}");
        return BluetoothService.Companion.getInstance();
    }

    @Test
    public void mediaKeysStartAndEndTheVoiceCall() throws Exception {
        BluetoothService service = service();
        MediaButtonCallback callback = new MediaButtonCallback(service);
        lines.clear();
        assertTrue(callback.onMediaButtonEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE)));
        app.step("wait 100");
        assertEquals(1, lines.size());
        assertTrue(lines.get(0), lines.get(0).startsWith("to-dart " + CHANNEL + " handleVoiceCall {\"wakeData\":"));
        assertTrue(lines.get(0), lines.get(0).contains("bluetooth_media_button"));
        lines.clear();
        assertTrue(callback.onMediaButtonEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY)));
        app.step("wait 100");
        assertEquals(List.of("to-dart " + CHANNEL + " handleEndVoiceCall null"), lines);
        // Key-up events and keys while not intercepting are left to the system.
        lines.clear();
        assertFalse(callback.onMediaButtonEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY)));
        service.setInterceptMediaKeys(false);
        assertFalse(callback.onMediaButtonEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY)));
        app.step("wait 100");
        assertEquals(List.of(), lines);
    }

    @Test
    public void adapterTurnedOffDropsTheHeadsetProfile() throws Exception {
        BluetoothService service = service();
        service.setHeadsetProfile(org.robolectric.shadow.api.Shadow.newInstanceOf(android.bluetooth.BluetoothHeadset.class));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        app.step("wait 100");
        assertNull(service.getHeadsetProfile());
    }
}
