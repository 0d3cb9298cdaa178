package app.json;

import ro.a_2;

public final class JsonPrimitiveCompanion {

    /**
     * Always returns the one shared JsonPrimitiveSerializer instance.
     */
    public final a_2 serializer() {
        return JsonPrimitiveSerializer.INSTANCE;
    }
}
