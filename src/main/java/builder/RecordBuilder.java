/*
 * Starts from an EventRecord's metadata, lets addMetadata add or overwrite entries, and build()
 * makes a new record with the same event fields.
 */
package builder;

import java.util.LinkedHashMap;
import java.util.Map;

/** Copies an EventRecord so metadata can be added to it. */
public final class RecordBuilder {
    private final EventRecord base;
    private final Map<String, String> metadata;

    RecordBuilder(EventRecord base) {
        this.base = base;
        this.metadata = new LinkedHashMap<>(base.metadata);
    }

    public RecordBuilder addMetadata(String name, String value) {
        // A repeated name replaces the earlier value but keeps that entry's first position.
        metadata.put(name, value);
        return this;
    }

    public EventRecord build() {
        return new EventRecord(base.transportName, base.eventMillis, base.uptimeMillis, base.encoding,
                base.payload, base.code, metadata);
    }
}
