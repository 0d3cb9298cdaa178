/*
 * Flutter plugin that registers itself as the wakelock channels' handler and creates a Wakelock
 * when attached to an engine. It then hands the current activity to that Wakelock as activities
 * attach and detach, and forwards toggle calls to it. Detaching from the engine unregisters the
 * handler by passing null and drops the Wakelock.
 */
package plugin;

import dev.fluttercommunity.plus.wakelock.Wakelock;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import unnamed.ToggleMessage;
import unnamed.WakelockPlusChannels;

/** The wakelock_plus plugin: binds its two channels and follows the attached activity. */
public final class WakelockApi implements FlutterPlugin, ActivityAware, wakelock.WakelockApi {
    public Wakelock wakelock;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        WakelockPlusChannels.setUp(WakelockPlusChannels.INSTANCE, binding.getBinaryMessenger(), this);
        wakelock = new Wakelock();
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        WakelockPlusChannels.setUp(WakelockPlusChannels.INSTANCE, binding.getBinaryMessenger(), null);
        wakelock = null;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        // Needs onAttachedToEngine to have run first, because wakelock is null before that and
        // after engine detach.
        wakelock.activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A configuration change is handled as a full detach, followed by a reattach with the new
        // binding.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        wakelock.activity = null;
    }

    @Override
    public void toggle(ToggleMessage message) {
        wakelock.toggle(message);
    }
}
