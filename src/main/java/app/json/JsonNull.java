/*
 * Singleton null primitive whose content is the text null, which the inherited toString also
 * returns. serializer() returns JsonNullSerializer.INSTANCE.
 */
package app.json;

import kotlinx.serialization.KSerializer;

public final class JsonNull extends JsonPrimitive2 {
    public static final JsonNull INSTANCE;

    static {
        INSTANCE = new JsonNull();
    }

    @Override
    public final String getContent() {
        return "null";
    }

    public final KSerializer serializer() {
        return JsonNullSerializer.INSTANCE;
    }
}
