package m1;

import androidx.camera.core.featuregroup.impl.UseCaseType;
import androidx.camera.core.v2;

/** Use case helpers. */
public final class f {
    private f() {
    }

    /** Whether the use case captures video. */
    public static boolean y(v2 useCase) {
        return useCase.a == UseCaseType.VIDEO_CAPTURE;
    }
}
