package app.camera2

import android.graphics.ImageFormat
import androidx.camera.core.impl.StreamUseCase
import androidx.camera.core.impl.SurfaceConfig.ConfigSize
import androidx.camera.core.impl.SurfaceConfig.ConfigType
import xyz.luan.audioplayers.player.a_2

/**
 * Holds the [ConfigType], [ConfigSize] and [StreamUseCase] of a surface.
 */
class SurfaceConfig(
    /** Returns the [ConfigType] of the [SurfaceConfig].  */
    val configType: ConfigType,

    /** Returns the [ConfigSize] of the [SurfaceConfig].  */
    val configSize: ConfigSize,

    /** Returns the [StreamUseCase] of the [SurfaceConfig].  */
    val streamUseCase: StreamUseCase
) {
    /** Returns the image format of the [SurfaceConfig], or 0 if its [ConfigType] has none.  */
    val imageFormat: Int

    init {
        // A config type missing from configTypeToFormat gets image format 0.
        this.imageFormat = configTypeToFormat[configType] ?: 0
    }

    /**
     * All three constructor fields are compared. imageFormat is derived from configType, so it is
     * not compared separately.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o !is SurfaceConfig) {
            return false
        }

        if (configType != o.configType) {
            return false
        }

        if (configSize != o.configSize) {
            return false
        }

        return streamUseCase == o.streamUseCase
    }

    /**
     * This combines the same three fields as equals, keeping equal configs in the same hash
     * bucket.
     */
    override fun hashCode(): Int {
        var result = configType.hashCode()
        result = 31 * result + configSize.hashCode()
        result = 31 * result + streamUseCase.hashCode()
        return result
    }

    override fun toString(): String {
        return "SurfaceConfig(configType=$configType, configSize=$configSize, streamUseCase=$streamUseCase)"
    }

    /**
     * formatToConfigType inverts configTypeToFormat. It stays one-to-one only while every format
     * is distinct; otherwise later entries overwrite earlier ones.
     */
    companion object {
        val defaultStreamUseCase = StreamUseCase.DEFAULT

        fun create(configType: ConfigType, configSize: ConfigSize): SurfaceConfig {
            // This always uses the DEFAULT stream use case.
            return a_2.f(configType, configSize, defaultStreamUseCase)
        }

        val supportedSizes =
            arrayOf<ConfigSize>(
                ConfigSize.S720P_16_9, // 720p
                ConfigSize.S1080P_4_3, // 1080p
                ConfigSize.S1080P_16_9,  // 1080p
                ConfigSize.S1440P_16_9,  // 1440p
                ConfigSize.UHD,  // 2160p
                ConfigSize.X_VGA
            )

        /**
         * Maps each supported [ConfigType] to its image format.
         */
        val configTypeToFormat: Map<ConfigType, Int> = mapOf(
            ConfigType.YUV to ImageFormat.YUV_420_888,
            ConfigType.JPEG to ImageFormat.JPEG,
            ConfigType.JPEG_R to ImageFormat.JPEG_R,
            ConfigType.RAW to ImageFormat.RAW_SENSOR,
            ConfigType.PRIV to ImageFormat.PRIVATE
        )

        /**
         * Maps each supported image format back to its [ConfigType].
         */
        val formatToConfigType: Map<Int, ConfigType> = configTypeToFormat.entries.associate {
            (key, value) -> value to key
        }
    }
}
