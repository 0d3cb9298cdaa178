/*
 * Binds a WakelockApi to two Flutter BasicMessageChannels on a BinaryMessenger, one for toggle and
 * one for isEnabled, or clears them. Both channels share one lazily created codec. setUp builds
 * each channel name from a fixed prefix and a suffix. It installs a WakelockMessageHandler with
 * selector 0 for toggle and 1 for isEnabled, or a null handler when the api is null.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

import kotlin.Lazy;
import kotlin.LazyKt;

import wakelock.WakelockApi;

public final class WakelockPlusChannels {
    public static final WakelockPlusChannels INSTANCE = new WakelockPlusChannels();
    /**
     * DeferredInitializer(0) builds the codec on the first getValue call, and that one codec is
     * reused by every later setUp.
     */
    public static final Lazy codec = LazyKt.lazy(new DeferredInitializer(0));

    public static void setUp(WakelockPlusChannels wakelockPlusChannels, BinaryMessenger binaryMessenger, final WakelockApi wakelockApi) {
        String str;
        // This only dereferences the instance, so passing null here throws NullPointerException.
        wakelockPlusChannels.getClass();
        // The suffix source is empty, so the else branch runs and both names stay bare. A
        // non-empty value would be appended after a dot.
        if ("".length() > 0) {
            str = "." + "";
        } else {
            str = "";
        }
        Lazy<MessageCodec<Object>> codecLazy = codec;
        BasicMessageChannel basicMessageChannel = new BasicMessageChannel(binaryMessenger, TextUtils2.concatBuilder("dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi.toggle", str), codecLazy.getValue());
        if (wakelockApi != null) {
            basicMessageChannel.setMessageHandler(new WakelockMessageHandler(wakelockApi, 0));
        } else {
            // A null handler unregisters whatever handler was previously bound to this channel
            // name.
            basicMessageChannel.setMessageHandler((BasicMessageChannel.MessageHandler) null);
        }
        BasicMessageChannel basicMessageChannel2 = new BasicMessageChannel(binaryMessenger, TextUtils2.concatBuilder("dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi.isEnabled", str), codecLazy.getValue());
        if (wakelockApi != null) {
            basicMessageChannel2.setMessageHandler(new WakelockMessageHandler(wakelockApi, 1));
        } else {
            basicMessageChannel2.setMessageHandler((BasicMessageChannel.MessageHandler) null);
        }
    }
}
