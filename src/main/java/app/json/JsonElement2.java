/*
 * Abstract base whose static Companion returns JsonObjectSerializer.INSTANCE from serializer().
 */
package app.json;

public abstract class JsonElement2 {
    public static final JsonObjectCompanion Companion = new JsonObjectCompanion();
}
