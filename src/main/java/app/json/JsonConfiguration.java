package app.json;

/** Settings of a JSON codec (JsonTreeCodec). */
public final class JsonConfiguration {
}
