// Stand-in for the Flutter engine's platform-views controller (the engine can't run here): it keeps
// the overlay surfaces of platform views; c() drops those no longer shown.
package io.flutter.plugin.platform;

import java.util.HashSet;
import java.util.Set;

public class PlatformViewsController {
    public final Set<Integer> overlayLayers = new HashSet<>();
    public final Set<Integer> shownOverlays = new HashSet<>();

    public static void c(PlatformViewsController controller) {
        controller.overlayLayers.retainAll(controller.shownOverlays);
    }
}
