package app.json;

import kotlin.serial.m0;
import kotlin.serial.x_2;
import kotlin.serial.y0_2;

public abstract class JsonUnquotedLiteralHolder {
    /**
     * Built once when the class loads and shared by every caller.
     */
    public static final x_2 unquotedLiteralDescriptor = m0.a(
            "kotlinx.serialization.json.JsonUnquotedLiteral",
            y0_2.a);
}
