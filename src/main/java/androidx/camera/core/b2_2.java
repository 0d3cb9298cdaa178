package androidx.camera.core;

import androidx.camera.core.featuregroup.impl.UseCaseType;

/** The preview use case. */
public class b2_2 extends v2 {
    public b2_2() {
        super(UseCaseType.PREVIEW);
    }
}
