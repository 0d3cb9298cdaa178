package featureresult;

import androidx.camera.core.v2;

/** A use case whose type no feature group knows. */
public final class UnsupportedUseCase {
    public final v2 useCase;

    public UnsupportedUseCase(v2 useCase) {
        this.useCase = useCase;
    }
}
