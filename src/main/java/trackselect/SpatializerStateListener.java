/*
 * Forwards two spatializer callbacks to the selector host, which re-selects tracks.
 */
package trackselect;

import android.media.Spatializer;

/** Re-selects tracks when the spatializer is enabled, disabled, or becomes (un)available. */
public final class SpatializerStateListener implements Spatializer.OnSpatializerStateChangedListener {
    private final SelectorHost host;

    public SpatializerStateListener(SelectorHost host) {
        this.host = host;
    }

    @Override
    public void onSpatializerEnabledChanged(Spatializer spatializer, boolean enabled) {
        // The new flag is ignored: any change, on or off, triggers the same re-selection.
        host.invalidate();
    }

    @Override
    public void onSpatializerAvailableChanged(Spatializer spatializer, boolean available) {
        // Availability changes are handled the same way, whichever way availability went.
        host.invalidate();
    }
}
