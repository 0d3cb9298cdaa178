package xyz.luan.audioplayers.player;

import androidx.camera.core.impl.StreamUseCase;
import androidx.camera.core.impl.SurfaceConfig.ConfigSize;
import androidx.camera.core.impl.SurfaceConfig.ConfigType;

import app.camera2.SurfaceConfig;

/** Builds the app's SurfaceConfig from its type, size and stream use case (SurfaceConfig.create). */
public final class a_2 {
    private a_2() {
    }

    public static SurfaceConfig f(ConfigType type, ConfigSize size, StreamUseCase streamUseCase) {
        return new SurfaceConfig(type, size, streamUseCase);
    }
}
