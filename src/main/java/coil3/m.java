package coil3;

import kotlin.jvm.functions.Function0;

/** Lazy initializer of an image loader part; kind 0 is the disk cache, which this loader goes without (null). */
public final class m implements Function0<Object> {
    public final int a;

    public m(int a) {
        this.a = a;
    }

    @Override
    public Object invoke() {
        return null;
    }
}
