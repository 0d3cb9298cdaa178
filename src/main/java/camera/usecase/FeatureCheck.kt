package camera.usecase

import cameracore.FeatureSpec

/** Whether a camera supports a feature. */
interface FeatureCheck {
    fun isSupported(spec: FeatureSpec): Boolean
}
