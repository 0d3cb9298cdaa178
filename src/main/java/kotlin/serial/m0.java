package kotlin.serial;

import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

/** Builds serial descriptors. */
public final class m0 {
    private m0() {
    }

    /** The descriptor of a primitive value with the given serial name and kind. */
    public static x_2 a(String serialName, PrimitiveKind kind) {
        return new app.json.PrimitiveDescriptor(SerialDescriptorsKt.PrimitiveSerialDescriptor(serialName, kind));
    }
}
