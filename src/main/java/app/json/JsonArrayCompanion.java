/*
 * Returns the shared JsonArraySerializer singleton from serializer().
 */
package app.json;

import kotlinx.serialization.KSerializer;

public final class JsonArrayCompanion {

    public final KSerializer serializer() {
        return JsonArraySerializer.INSTANCE;
    }
}
