// Stand-in for Flutter's ActivityControlSurface: the engine's side of an attached activity, which
// hands the activity's callbacks to the ActivityAware plugins' listeners.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.content.Intent;
import java.util.Collection;

public final class ActivityControlSurface {
    private ActivityPluginBinding binding;

    public ActivityPluginBinding getBinding() {
        return binding;
    }

    public void attachToActivity(Activity activity, Collection<?> plugins) {
        binding = new ActivityPluginBinding(activity);
        for (Object plugin : plugins) attach(plugin);
    }

    /** Tells one plugin of the activity already attached, as for a plugin added late. */
    public void attach(Object plugin) {
        if (binding != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(binding);
        }
    }

    public void detachFromActivity(Collection<?> plugins) {
        if (binding == null) return;
        for (Object plugin : plugins) {
            if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onDetachedFromActivity();
        }
        binding = null;
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return binding != null && binding.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return binding != null && binding.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        if (binding != null) binding.onNewIntent(intent);
    }
}
