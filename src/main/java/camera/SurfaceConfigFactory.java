package camera;

import androidx.camera.core.impl.SurfaceConfig.ConfigSize;
import androidx.camera.core.impl.SurfaceConfig.ConfigType;

import app.camera2.SurfaceConfig;

/** A surface config of the given type and size with the default stream use case. */
public final class SurfaceConfigFactory {
    private SurfaceConfigFactory() {
    }

    public static SurfaceConfig create(ConfigType type, ConfigSize size) {
        return SurfaceConfig.Companion.create(type, size);
    }
}
