/*
 * Abstract primitive whose toString returns getContent(), and subclasses such as JsonNull supply
 * that content. Its Companion provides JsonPrimitiveSerializer.
 */
package app.json;

public abstract class JsonPrimitive2 extends JsonElement2 {
    public static final JsonPrimitiveCompanion Companion;

    static {
        Companion = new JsonPrimitiveCompanion();
    }

    @Override
    public String toString() {
        return getContent();
    }

    public abstract String getContent();
}
