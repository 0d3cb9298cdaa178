// Stand-in for Flutter's ActivityPluginBinding: the attached activity and the listeners that its
// permission results, activity results and new intents are handed to.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.content.Intent;
import io.flutter.plugin.common.PluginRegistry;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityPluginBinding {
    private final Activity activity;
    /**
     * In these lists a listener added twice is kept twice and called twice. Flutter's binding
     * keeps its listeners in sets, so a repeated add there has no effect.
     */
    private final List<PluginRegistry.RequestPermissionsResultListener> permissionListeners = new CopyOnWriteArrayList<>();
    private final List<PluginRegistry.ActivityResultListener> resultListeners = new CopyOnWriteArrayList<>();
    private final List<PluginRegistry.NewIntentListener> intentListeners = new CopyOnWriteArrayList<>();

    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener) {
        permissionListeners.add(listener);
    }

    public void removeRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener) {
        permissionListeners.remove(listener);
    }

    public void addActivityResultListener(PluginRegistry.ActivityResultListener listener) {
        resultListeners.add(listener);
    }

    public void removeActivityResultListener(PluginRegistry.ActivityResultListener listener) {
        resultListeners.remove(listener);
    }

    public void addOnNewIntentListener(PluginRegistry.NewIntentListener listener) {
        intentListeners.add(listener);
    }

    public void removeOnNewIntentListener(PluginRegistry.NewIntentListener listener) {
        intentListeners.remove(listener);
    }

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean handled = false;
        for (PluginRegistry.RequestPermissionsResultListener l : permissionListeners) {
            handled |= l.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        return handled;
    }

    boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        for (PluginRegistry.ActivityResultListener l : resultListeners) {
            handled |= l.onActivityResult(requestCode, resultCode, data);
        }
        return handled;
    }

    void onNewIntent(Intent intent) {
        for (PluginRegistry.NewIntentListener l : intentListeners) {
            l.onNewIntent(intent);
        }
    }
}
