package feature;

import androidx.camera.core.featuregroup.impl.UseCaseType;

/** A camera feature of a session (HDR, 60 fps, stabilization, ...) and the use case it needs, if any. */
public class CameraFeature {
    public final String name;
    public final UseCaseType requiredUseCase;

    public CameraFeature(String name, UseCaseType requiredUseCase) {
        this.name = name;
        this.requiredUseCase = requiredUseCase;
    }

    @Override
    public String toString() {
        return name;
    }
}
