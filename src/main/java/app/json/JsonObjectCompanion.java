package app.json;

import ro.a_2;

public final class JsonObjectCompanion {

    /**
     * Always returns the one shared JsonObjectSerializer instance.
     */
    public final a_2 serializer() {
        return JsonObjectSerializer.INSTANCE;
    }
}
