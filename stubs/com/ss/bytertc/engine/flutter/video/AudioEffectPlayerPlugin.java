// Stand-in for the ByteRTC Flutter plugin's AudioEffectPlayerPlugin (vendor RTC engine with native code, not
// served by a registry). Its engine is not here, so every call it is handed answers notImplemented.
package com.ss.bytertc.engine.flutter.video;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class AudioEffectPlayerPlugin {
    /** The plugin's channel handler (what androidx.activity.b0_2 dispatches to by id). */
    public static void a(AudioEffectPlayerPlugin plugin, MethodCall call, MethodChannel.Result result) {
        result.notImplemented();
    }
}
