package camerautil;

import androidx.camera.core.featuregroup.impl.UseCaseType;
import androidx.camera.core.v2;

/** Checks on use cases that have no class of their own in the build. */
public final class UseCaseChecks {
    private UseCaseChecks() {
    }

    /** A video capture is the use case made for that type. */
    public static boolean isVideoCapture(v2 useCase) {
        return useCase.a == UseCaseType.VIDEO_CAPTURE;
    }
}
