/*
 * Exposes a ConfigSource through ConfigReader, and getConfig returns the very instance given to
 * the constructor.
 */
package app.camera;

import app.camera2.ConfigReader;
import app.camera2.ConfigSource;

/**
 * Read-only Camera2 configuration backed by a {@link ConfigSource}.
 */
public class Camera2ConfigWrapper implements ConfigReader {
    public final ConfigSource config;

    public Camera2ConfigWrapper(ConfigSource config) {
        this.config = config;
    }

    @Override
    public final ConfigSource getConfig() {
        return config;
    }
}
