/*
 * Groups event_metadata rows from a cursor into a caller-supplied map from event id to a set of
 * name/value entries, starting a set the first time an id appears; it reads the cursor to its end.
 */
package com.bumptech.glide;

import android.database.Cursor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import persistence.MetadataEntry;
import persistence.StoreFunction;

/** Reads event_metadata rows (event_id, name, value) into the map, a set of entries per event id. */
public final class EventMetadataReader implements StoreFunction {
    private final Map<Object, Object> byEvent;

    public EventMetadataReader(HashMap<Object, Object> byEvent) {
        this.byEvent = byEvent;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object apply(Object value) {
        Cursor cursor = (Cursor) value;
        while (cursor.moveToNext()) {
            // Autoboxed to Long, so lookups in the map need Long keys.
            long eventId = cursor.getLong(0);
            Set<MetadataEntry> entries = (Set<MetadataEntry>) byEvent.get(eventId);
            if (entries == null) {
                entries = new HashSet<>();
                byEvent.put(eventId, entries);
            }
            entries.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
        }
        // The results live in the map passed in, not in this return value.
        return null;
    }
}
