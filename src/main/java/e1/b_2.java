package e1;

import androidx.camera.camera2.internal.k1;
import androidx.camera.core.featuregroup.impl.feature.FeatureTypeInternal;

import app.camera2.a0_2;

/** A feature that can join a feature group: a its type, b whether the camera supports it. */
public interface b_2 {
    FeatureTypeInternal a();

    boolean b(k1 query, a0_2 cameraInfo);
}
