package featureresult;

import featuregroup.FeatureSet;

/** The feature group that the camera runs. */
public final class Resolved {
    public final FeatureSet featureGroup;

    public Resolved(FeatureSet featureGroup) {
        this.featureGroup = featureGroup;
    }
}
