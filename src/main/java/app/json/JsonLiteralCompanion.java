/*
 * Despite its name, serializer() returns the shared JsonObjectSerializer2 singleton.
 */
package app.json;

import kotlinx.serialization.KSerializer;

public final class JsonLiteralCompanion {

    public final KSerializer serializer() {
        return JsonObjectSerializer2.INSTANCE;
    }
}
