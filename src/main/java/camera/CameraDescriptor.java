package camera;

import java.util.Set;

import feature.CameraFeature;

/** A camera as the feature-group resolver sees it: which way it faces and which feature sets it runs together. */
public interface CameraDescriptor {
    int lensFacing();

    boolean supports(Set<CameraFeature> group);
}
