package app.json;

import kotlinx.serialization.KSerializer;

public final class JsonObjectCompanion {

    /**
     * Always returns the one shared JsonObjectSerializer instance.
     */
    public final KSerializer serializer() {
        return JsonObjectSerializer.INSTANCE;
    }
}
