/*
 * Turns a Cursor over event rows into PersistedEvent objects appended to list, with target as each
 * event's context. A row whose payload is not inline gets it from a second query on owner's
 * database, run through EventStore.withCursor with a lambda that concatenates the chunk blobs.
 * apply returns nothing; its result is the grown list.
 */
package actions;

import android.database.Cursor;
import builder.EventRecord;
import encoding.PayloadEncoding;
import java.io.ByteArrayOutputStream;
import java.util.List;
import persistence.EventStore;
import persistence.PersistedEvent;
import persistence.SqliteEventStore;
import persistence.StoreFunction;
import transport.EventContext;

/**
 * An action over three values picked by kind. Kind 16 reads event rows (columns _id,
 * transport_name, timestamp_ms, uptime_ms, payload_encoding, payload, code, inline) into list; a
 * row that is not inline has its payload in owner's event_payloads chunks, joined in sequence_num order.
 */
public final class CompositeAction implements StoreFunction {
    public final Object owner;
    public final Object list;
    public final Object target;
    public final int kind;

    public CompositeAction(Object owner, Object list, Object target, int kind) {
        this.owner = owner;
        this.list = list;
        this.target = target;
        this.kind = kind;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object apply(Object value) {
        // value must be a Cursor and list a mutable List, or these casts throw ClassCastException.
        Cursor cursor = (Cursor) value;
        List<Object> events = (List<Object>) list;
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            String encoding = cursor.getString(4);
            // A nonzero inline flag (column 7) takes the blob in column 5; zero joins the chunk
            // rows, e.g. chunks of 3 and 2 bytes give a 5-byte payload, and no chunk rows give an
            // empty array.
            byte[] payload = cursor.getInt(7) != 0 ? cursor.getBlob(5) : (byte[]) EventStore.withCursor(
                    ((SqliteEventStore) owner).getDb().query("event_payloads", new String[]{"bytes"}, "event_id = ?",
                            new String[]{String.valueOf(id)}, null, null, "sequence_num"),
                    chunks -> {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        while (((Cursor) chunks).moveToNext()) {
                            byte[] bytes = ((Cursor) chunks).getBlob(0);
                            out.write(bytes, 0, bytes.length);
                        }
                        return out.toByteArray();
                    });
            // A null encoding column falls back to "proto".
            EventRecord record = new EventRecord(cursor.getString(1), cursor.getLong(2), cursor.getLong(3),
                    new PayloadEncoding(encoding == null ? "proto" : encoding), payload,
                    cursor.isNull(6) ? null : cursor.getInt(6));
            events.add(new PersistedEvent(id, (EventContext) target, record));
        }
        return null;
    }
}
