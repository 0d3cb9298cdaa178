package app.json;

import ro.a_2;

public final class JsonArrayCompanion {

    /**
     * Always returns the one shared JsonArraySerializer instance.
     */
    public final a_2 serializer() {
        return JsonArraySerializer.INSTANCE;
    }
}
