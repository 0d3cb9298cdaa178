/*
 * Wraps the given set of camera features without copying it, so later changes to that set show
 * here; toString prefixes FeatureSet.
 */
package featuregroup;

import java.util.Set;

import feature.CameraFeature;

/** The features that a session runs together. */
public final class FeatureSet {
    public final Set<CameraFeature> features;

    public FeatureSet(Set<CameraFeature> features) {
        this.features = features;
    }

    @Override
    public String toString() {
        return "FeatureSet" + features;
    }
}
