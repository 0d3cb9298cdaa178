package kotlin.serial;

import kotlinx.serialization.descriptors.PrimitiveKind;

/** Primitive kinds of serial descriptors: a is the string kind. */
public final class y0_2 {
    public static final PrimitiveKind a = PrimitiveKind.STRING.INSTANCE;

    private y0_2() {
    }
}
