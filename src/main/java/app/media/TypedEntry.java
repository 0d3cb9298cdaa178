package app.media;

/** One entry of a typed set: the value it carries. */
public final class TypedEntry {
    public final Object value;

    public TypedEntry(Object value) {
        this.value = value;
    }
}
