package app.json;

import kotlinx.serialization.KSerializer;

public final class JsonPrimitiveCompanion {

    /**
     * Always returns the one shared JsonPrimitiveSerializer instance.
     */
    public final KSerializer serializer() {
        return JsonPrimitiveSerializer.INSTANCE;
    }
}
