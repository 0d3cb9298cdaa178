// Stand-in for the ByteRTC Flutter plugin's RTCVideoPlugin (vendor SDK with native code, not on
// Maven Central). The real plugin drives the RTC engine over its own channels; this one only
// attaches, so that subclasses can add their channels.
package com.ss.bytertc.engine.flutter.video;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class RTCVideoPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
