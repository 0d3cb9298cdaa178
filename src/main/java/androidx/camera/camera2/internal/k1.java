package androidx.camera.camera2.internal;

import java.util.List;
import java.util.Set;

/** A feature query: d the features always required, e_3 the preferred ones, f_3 the use cases. */
public final class k1 {
    public final Set<Object> d;
    public final List<Object> e_3;
    public final List<Object> f_3;

    public k1(Set<Object> d, List<Object> e_3, List<Object> f_3) {
        this.d = d;
        this.e_3 = e_3;
        this.f_3 = f_3;
    }
}
