package androidx.camera.core.impl.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A one-argument callback; kind 0 sets each value it is given on its owner (a LiveData). */
public class u_2 implements Function1<Object, Unit> {
    public final Object owner;
    public final int kind;

    public u_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object value) {
        if (kind == 0) {
            ((androidx.lifecycle.LiveData) owner).l(value);
        }
        return Unit.INSTANCE;
    }
}
