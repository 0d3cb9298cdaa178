/*
 * Gathers capture request options in a mutable config and turns them into a Camera2ConfigWrapper
 * via ImmutableConfig.from.
 */
package app.camera;

import androidx.camera.core.j0_2;
import androidx.camera.core.z_2;

import app.camera2.ConfigSource;
import app.camera2.ImmutableConfig;
import app.camera2.MutableConfig;

/**
 * Builder for capture request options.
 */
public final class CaptureRequestOptionsBuilder implements j0_2 {
    public final MutableConfig options = MutableConfig.create();

    /**
     * Passes config to its own visitOptions, with a visitor built from the new builder and config,
     * and then returns the builder.
     */
    public static CaptureRequestOptionsBuilder create(ConfigSource config) {
        CaptureRequestOptionsBuilder builder = new CaptureRequestOptionsBuilder();
        config.visitOptions(new z_2(builder, config, 5));
        return builder;
    }

    /**
     * Builds a {@link Camera2ConfigWrapper}.
     */
    public Camera2ConfigWrapper build() {
        return new Camera2ConfigWrapper(ImmutableConfig.from(options));
    }

    @Override
    public MutableConfig d() {
        return options;
    }
}
