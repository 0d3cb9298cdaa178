package json;

import com.google.firebase.encoders.EncodingException;

import encoding.MessageEncoder;

import java.util.HashMap;
import java.util.Map;

/** The encoders of a JSON encoding, by class; the fallback refuses a class without one. */
public final class JsonEncoderConfig {
    public final Map<Class<?>, MessageEncoder> encoders = new HashMap<>();
    public final Map<Class<?>, Object> valueEncoders = new HashMap<>();
    public MessageEncoder fallbackEncoder = (value, context) -> {
        throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    };
    public boolean ignoreNullValues;

    public JsonEncoderConfig registerEncoder(Class<?> type, MessageEncoder encoder) {
        encoders.put(type, encoder);
        return this;
    }
}
