/*
 * Holds one transport event as an immutable record whose metadata is copied into an unmodifiable
 * map. toBuilder() lets RecordBuilder make a new record with more metadata and leaves this record
 * unchanged.
 */
package builder;

import encoding.PayloadEncoding;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** One stored transport event: its payload and the metadata attached to it. */
public final class EventRecord {
    public final String transportName;
    public final long eventMillis;
    public final long uptimeMillis;
    public final PayloadEncoding encoding;
    public final byte[] payload;
    public final Integer code;
    public final Map<String, String> metadata;

    public EventRecord(String transportName, long eventMillis, long uptimeMillis, PayloadEncoding encoding,
                       byte[] payload, Integer code) {
        // Records made through this public constructor start with no metadata.
        this(transportName, eventMillis, uptimeMillis, encoding, payload, code, Collections.emptyMap());
    }

    EventRecord(String transportName, long eventMillis, long uptimeMillis, PayloadEncoding encoding,
                byte[] payload, Integer code, Map<String, String> metadata) {
        this.transportName = transportName;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.encoding = encoding;
        this.payload = payload;
        this.code = code;
        // The copy keeps insertion order and protects the record from later changes to the
        // caller's map, such as the one a RecordBuilder keeps adding to.
        this.metadata = Collections.unmodifiableMap(new LinkedHashMap<>(metadata));
    }

    public RecordBuilder toBuilder() {
        return new RecordBuilder(this);
    }
}
