/*
 * Holds the app's CameraX configuration as a read-only option set and defines the keys for its
 * options. Each key pairs a string id with a value type, so reading a key from config yields a
 * value of that type.
 */
package androidx.camera.core;

import androidx.camera.core.impl.Config;

import app.camera2.ReadOnlyConfig;
import cameraoptions.AutoFlashConfig;
import cameraoptions.ExposureConfig;
import cameraoptions.FocusConfig;

/** The app's CameraX configuration and the keys of its options. */
public final class d0_2 {
    public static final Config.Option<AutoFlashConfig> M = Config.Option.create("camerax.app.autoFlash", AutoFlashConfig.class);
    public static final Config.Option<FocusConfig> N = Config.Option.create("camerax.app.focus", FocusConfig.class);
    public static final Config.Option<ExposureConfig> O = Config.Option.create("camerax.app.exposure", ExposureConfig.class);
    public static final Config.Option<Integer> W = Config.Option.create("camerax.app.minimumLoggingLevel", Integer.class);
    public static final Config.Option<Boolean> X = Config.Option.create("camerax.app.repeatingStreamForced", Boolean.class);

    /**
     * Stored as given, with no copy and no null check.
     */
    public final ReadOnlyConfig config;

    public d0_2(ReadOnlyConfig config) {
        this.config = config;
    }
}
