package androidx.camera.core;

import androidx.camera.core.featuregroup.impl.UseCaseType;

/** A camera use case; a is its type. */
public abstract class v2 {
    public final UseCaseType a;

    protected v2(UseCaseType a) {
        this.a = a;
    }
}
