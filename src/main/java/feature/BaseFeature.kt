package feature

import androidx.camera.core.featuregroup.impl.feature.FeatureTypeInternal

/** A feature that a camera feature group can hold; each kind names its type. */
abstract class BaseFeature {
    internal abstract val featureType: FeatureTypeInternal
}
