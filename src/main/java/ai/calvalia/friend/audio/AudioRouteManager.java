package ai.calvalia.friend.audio;

import androidx.compose.animation.core.d0_2;
import androidx.compose.animation.core.o;

/** Runs one float tween on every dimension of an animation vector. */
public class AudioRouteManager implements app.dispatch2.ResultCallback {
    public final d0_2 spec;

    /** As an audio track's routing listener: the handler that routing changes go to, the track (null once released) and its output channel. */
    public Object handler;
    public Object transferHost;
    public Object communicationChannel;

    public AudioRouteManager(d0_2 spec) {
        this.spec = spec;
    }

    /** As an emoji font's metadata: the typeface and what was read from the font file. */
    public android.graphics.Typeface typeface;
    public Object metadata;

    /** As an audio sink's route (kind 17): the context, the chosen output device, the capability source and the offload policy. */
    public Object context;
    public Object device;
    public Object capabilitySource;
    public Object offloadPolicy;

    public AudioRouteManager(android.content.Context context, int kind) {
        this.spec = null;
        this.context = context;
    }

    public AudioRouteManager(android.graphics.Typeface typeface, Object metadata) {
        this.spec = null;
        this.typeface = typeface;
        this.metadata = metadata;
    }

    public o q(long playTimeNanos, o initialValue, o targetValue, o initialVelocity) {
        float[] out = new float[initialValue.values.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = spec.value(playTimeNanos, initialValue.values[i], targetValue.values[i]);
        }
        return new o(out);
    }

    public o w(long playTimeNanos, o initialValue, o targetValue, o initialVelocity) {
        float[] out = new float[initialValue.values.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = spec.velocity(playTimeNanos, initialValue.values[i], targetValue.values[i],
                    initialVelocity.values[i]);
        }
        return new o(out);
    }

    /** The native library loader's log line. */
    public void log(String format, Object... args) {
        android.util.Log.d("AudioRouteManager", String.format(java.util.Locale.US, format, args));
    }

    /** The route manager's channel to Dart (route changes are reported on it, as DispatchTask kind 2 does). */
    public Object flutterChannel;
    /** The released-resource queue that DispatchRunnable kind 8 drains into release(). */
    public Object queue = new java.lang.ref.ReferenceQueue<Object>();
    /** The route source that DispatchRunnable kind 27 registers a session listener with. */
    public Object routeSource;
    public final java.util.Map<Object, com.bumptech.glide.load.engine.ActiveResourceReference> active = new java.util.HashMap<>();

    /** Drops a resource whose reference was cleared. */
    public void release(com.bumptech.glide.load.engine.ActiveResourceReference reference) {
        synchronized (active) {
            active.values().remove(reference);
        }
    }

    /** A readable name of an AudioDeviceInfo type. */
    public static String getDeviceTypeName(int type) {
        switch (type) {
            case android.media.AudioDeviceInfo.TYPE_BUILTIN_EARPIECE: return "earpiece";
            case android.media.AudioDeviceInfo.TYPE_BUILTIN_SPEAKER: return "speaker";
            case android.media.AudioDeviceInfo.TYPE_BUILTIN_MIC: return "builtin_mic";
            case android.media.AudioDeviceInfo.TYPE_WIRED_HEADSET: return "wired_headset";
            case android.media.AudioDeviceInfo.TYPE_WIRED_HEADPHONES: return "wired_headphones";
            case android.media.AudioDeviceInfo.TYPE_BLUETOOTH_SCO: return "bluetooth_sco";
            case android.media.AudioDeviceInfo.TYPE_BLUETOOTH_A2DP: return "bluetooth_a2dp";
            case android.media.AudioDeviceInfo.TYPE_USB_HEADSET: return "usb_headset";
            case android.media.AudioDeviceInfo.TYPE_USB_DEVICE: return "usb_device";
            case android.media.AudioDeviceInfo.TYPE_BLE_HEADSET: return "ble_headset";
            default: return "unknown(" + type + ")";
        }
    }

    /** Reports a device change to Dart on the main thread: {action, devices: [{name, type}]}. */
    public static void logAndNotifyChange(AudioRouteManager manager, String action, java.util.List<android.media.AudioDeviceInfo> devices) {
        java.util.List<java.util.Map<String, Object>> list = new java.util.ArrayList<>();
        for (android.media.AudioDeviceInfo device : devices) {
            java.util.Map<String, Object> item = new java.util.HashMap<>();
            item.put("name", String.valueOf(device.getProductName()));
            item.put("type", getDeviceTypeName(device.getType()));
            list.add(item);
        }
        java.util.Map<String, Object> event = new java.util.HashMap<>();
        event.put("action", action);
        event.put("devices", list);
        // As DispatchTask kind 2 does; posted here without naming it, so this class builds without the merged task.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (manager.flutterChannel instanceof io.flutter.plugin.common.MethodChannel) {
                ((io.flutter.plugin.common.MethodChannel) manager.flutterChannel).invokeMethod("onAudioRouteChanged", event);
            }
        });
    }

    /** As the session listener that DispatchRunnable kind 27 registers: a session id was handed over. */
    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(Throwable t) {
        android.util.Log.w("AudioRouteManager", "session listener failed", t);
    }
}
