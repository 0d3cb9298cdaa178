package encoding;

import java.io.IOException;

/** Writes one value's fields into an encoder context. */
public interface BaseEncoder {
    void encode(Object value, Object context) throws IOException;

    /** What an encoder writes a field into (the JSON or the binary context). */
    interface Context {
        Context add(String name, Object value) throws IOException;
    }
}
