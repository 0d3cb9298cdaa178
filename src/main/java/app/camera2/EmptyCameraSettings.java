/*
 * Supplies one shared CameraSettings whose option set is empty, so every lookup with a fallback
 * returns that fallback.
 */
package app.camera2;

/** Settings without any option. */
public final class EmptyCameraSettings implements CameraSettings {
    public static final EmptyCameraSettings INSTANCE = new EmptyCameraSettings();

    private final ImmutableConfig config = ImmutableConfig.from(MutableConfig.create());

    @Override
    public ConfigSource getConfig() {
        return config;
    }
}
