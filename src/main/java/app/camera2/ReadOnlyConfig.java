package app.camera2;

import androidx.camera.core.impl.OptionsBundle;

/** A fixed copy of a CameraX option set. */
public final class ReadOnlyConfig {
    public final OptionsBundle bundle;

    private ReadOnlyConfig(OptionsBundle bundle) {
        this.bundle = bundle;
    }

    public static ReadOnlyConfig from(MutableConfig config) {
        return new ReadOnlyConfig(OptionsBundle.from(config.bundle));
    }
}
