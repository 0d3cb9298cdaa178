/*
 * Checks that AudioDeviceCallbackListener turns device callbacks into onAudioRouteChanged calls on
 * the manager's Flutter channel. A hand-written BinaryMessenger decodes each outgoing message back
 * into a MethodCall and keeps it in send order. After the main looper has run, the test reads the
 * method name, the action and the device type string from those decoded calls.
 */
package ai.calvalia.friend.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioDeviceInfo;
import android.os.Looper;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.AudioDeviceInfoBuilder;

/** Audio devices added and removed reach Dart as route changes (AudioDeviceCallbackListener kind 0). */
@RunWith(RobolectricTestRunner.class)
public class AudioRouteTest {
    private final List<MethodCall> sent = new ArrayList<>();
    private final BinaryMessenger messenger = new BinaryMessenger() {
        @Override public void send(String channel, ByteBuffer message) { send(channel, message, null); }
        @Override public void send(String channel, ByteBuffer message, BinaryReply callback) {
            // The encoded buffer may be left positioned after its last byte, so rewinding makes
            // decodeMethodCall read the whole message from the start.
            message.rewind();
            sent.add(StandardMethodCodec.INSTANCE.decodeMethodCall(message));
        }
        // Handlers the channel registers are ignored, because the test only watches what is sent.
        @Override public void setMessageHandler(String channel, BinaryMessageHandler handler) { }
    };

    @Test
    public void addedAndRemovedDevicesAreReportedWithTheirTypes() {
        AudioRouteManager manager = new AudioRouteManager(null);
        // Assigning the channel field directly sends the manager's outgoing calls into the
        // messenger above, with no Flutter engine.
        manager.flutterChannel = new MethodChannel(messenger, "audio_route");
        AudioDeviceCallbackListener listener = new AudioDeviceCallbackListener(manager, 0);
        AudioDeviceInfo headset = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_SCO).build();
        listener.onAudioDevicesAdded(new AudioDeviceInfo[]{headset});
        listener.onAudioDevicesRemoved(new AudioDeviceInfo[]{headset});
        // Idling runs whatever the listener queued on the main looper, so the sent list is
        // complete before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, sent.size());
        assertEquals("onAudioRouteChanged", sent.get(0).method);
        Map<?, ?> added = (Map<?, ?>) sent.get(0).arguments;
        assertEquals("devices_added", added.get("action"));
        // Each device in the devices list is a map, and TYPE_BLUETOOTH_SCO is written as the
        // lowercase string bluetooth_sco.
        assertEquals("bluetooth_sco", ((Map<?, ?>) ((List<?>) added.get("devices")).get(0)).get("type"));
        assertEquals("devices_removed", ((Map<?, ?>) sent.get(1).arguments).get("action"));
    }
}
