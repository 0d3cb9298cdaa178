/*
 * Writes objects as JSON to a Writer. add(message) opens an object, hands the message to the
 * encoder registered for its class, or to the fallback, and closes the object. Encoders call
 * add(name, value) back for each field. That method writes numbers, booleans and text directly and
 * goes back through add(message) for nested values. close flushes the buffered output.
 */
package json;

import com.google.gson.stream.JsonWriter;

import encoding.BaseEncoder;
import encoding.MessageEncoder;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/** Writes a message as a JSON object through the encoders of its classes; numbers, booleans and text as they are. */
public final class JsonEncoderContext implements BaseEncoder.Context {
    public final Writer writer;
    private final JsonWriter json;
    private final Map<Class<?>, MessageEncoder> encoders;
    private final MessageEncoder fallback;
    private final boolean ignoreNullValues;

    public JsonEncoderContext(Writer writer, Map<Class<?>, MessageEncoder> encoders, Map<Class<?>, Object> valueEncoders,
            MessageEncoder fallback, boolean ignoreNullValues) {
        this.writer = writer;
        this.json = new JsonWriter(writer);
        this.encoders = encoders;
        this.fallback = fallback;
        this.ignoreNullValues = ignoreNullValues;
    }

    /** Writes the message as an object. */
    public JsonEncoderContext add(Object message) throws IOException {
        json.beginObject();
        // The lookup is by exact runtime class, so a subclass without its own entry goes to the
        // fallback, which may throw.
        MessageEncoder encoder = encoders.get(message.getClass());
        (encoder != null ? encoder : fallback).encode(message, this);
        json.endObject();
        return this;
    }

    @Override
    public JsonEncoderContext add(String name, Object value) throws IOException {
        if (value == null) {
            // With ignoreNullValues the field is left out entirely; otherwise it is written as
            // "name": null.
            if (!ignoreNullValues) json.name(name).nullValue();
            return this;
        }
        json.name(name);
        if (value instanceof Number) {
            json.value((Number) value);
        } else if (value instanceof Boolean) {
            json.value((Boolean) value);
        } else if (value instanceof CharSequence) {
            json.value(value.toString());
        } else {
            // Any other value becomes a nested object; for example, a field holding a registered
            // type writes "name": { ... } through that type's encoder.
            add(value);
        }
        return this;
    }

    public void close() throws IOException {
        // Only flushes; the underlying writer is left open for its owner.
        json.flush();
    }
}
