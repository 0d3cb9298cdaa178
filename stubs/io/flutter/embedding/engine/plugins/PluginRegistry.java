// Stand-in for the Flutter engine's plugin registry: adds each plugin once, attaching it to the
// engine and, when one is attached, to the activity.
package io.flutter.embedding.engine.plugins;

import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PluginRegistry {
    private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final FlutterPlugin.FlutterPluginBinding binding;
    private final ActivityControlSurface activitySurface;

    public PluginRegistry(FlutterPlugin.FlutterPluginBinding binding, ActivityControlSurface activitySurface) {
        this.binding = binding;
        this.activitySurface = activitySurface;
    }

    public void add(FlutterPlugin plugin) {
        if (plugins.containsKey(plugin.getClass())) {
            return;
        }
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(binding);
        // Only the activity is told about a new plugin here. Flutter's registry also attaches
        // plugins that are service-, broadcast-receiver- or content-provider-aware.
        activitySurface.attach(plugin);
    }

    public boolean has(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.containsKey(pluginClass);
    }

    public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.get(pluginClass);
    }

    public java.util.Collection<FlutterPlugin> all() {
        return plugins.values();
    }

    public void removeAll() {
        activitySurface.detachFromActivity(plugins.values());
        for (FlutterPlugin plugin : plugins.values()) {
            plugin.onDetachedFromEngine(binding);
        }
        plugins.clear();
    }
}
