package androidx.camera.core;

import androidx.camera.core.featuregroup.impl.UseCaseType;

/** The image capture use case. */
public class m1_2 extends v2 {
    public m1_2() {
        super(UseCaseType.IMAGE_CAPTURE);
    }
}
