/*
 * Holds one shared STRING-kind primitive descriptor, built once at class load under the serial
 * name kotlinx.serialization.json.JsonUnquotedLiteral.
 */
package app.json;

import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.PrimitiveKind;

public abstract class JsonUnquotedLiteralHolder {
    public static final SerialDescriptor unquotedLiteralDescriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor(
            "kotlinx.serialization.json.JsonUnquotedLiteral",
            PrimitiveKind.STRING.INSTANCE);
}
