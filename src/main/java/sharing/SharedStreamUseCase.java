package sharing;

import androidx.camera.core.featuregroup.impl.UseCaseType;
import androidx.camera.core.v2;

/** The use case that shares one camera stream between several others. */
public class SharedStreamUseCase extends v2 {
    public SharedStreamUseCase() {
        super(UseCaseType.STREAM_SHARING);
    }
}
