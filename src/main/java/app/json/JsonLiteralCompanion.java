package app.json;

import ro.a_2;

public final class JsonLiteralCompanion {

    /**
     * Always returns the one shared JsonObjectSerializer2 instance.
     */
    public final a_2 serializer() {
        return JsonObjectSerializer2.INSTANCE;
    }
}
