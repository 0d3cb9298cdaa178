/*
 * Holds a writable CameraX option bundle that ImmutableConfig.from later turns into a fixed set;
 * values go in either by a CameraX key or by the app's ConfigOption, which toOption converts
 * first.
 */
package app.camera2;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableOptionsBundle;

/** A CameraX option set that can still be written. */
public final class MutableConfig {
    public final MutableOptionsBundle bundle = MutableOptionsBundle.create();

    public static MutableConfig create() {
        return new MutableConfig();
    }

    public <T> void insert(Config.Option<T> key, T value) {
        bundle.insertOption(key, value);
    }

    public void insertOption(ConfigOption option, Object value) {
        bundle.insertOption(option.toOption(), value);
    }

    /**
     * Same as the two-argument form, but the stored value carries the given priority.
     */
    public void insertOption(ConfigOption option, Config.OptionPriority priority, Object value) {
        bundle.insertOption(option.toOption(), priority, value);
    }
}
