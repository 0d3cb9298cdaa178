/*
 * Camera feature that asks for one video stabilization mode and reports the video-stabilization
 * feature type.
 */
package feature.stabilization

import androidx.camera.core.featuregroup.impl.feature.FeatureTypeInternal
import androidx.camera.core.featuregroup.impl.feature.VideoStabilizationFeature.StabilizationMode
import feature.BaseFeature

class VideoStabilizationFeature constructor(
    val mode: StabilizationMode
) : BaseFeature() {
    override val featureType = FeatureTypeInternal.VIDEO_STABILIZATION

    companion object {
        @JvmField
        val DEFAULT_MODE = StabilizationMode.OFF
    }

    override fun toString() = "VideoStabilizationFeature(mode=${mode.name})"
}
