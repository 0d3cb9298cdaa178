/*
 * Holds the event store's batch-size setting and the default "proto" payload encoding, with static
 * query helpers. findContextId builds a where clause on backend name, priority and extras, then
 * queries transport_contexts for the _id column. It reads the result through withCursor, which
 * closes the cursor whether the reader returns or throws.
 */
package persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import encoding.PayloadEncoding;
import transport.EventContext;

/** The SQLite event store's settings and its shared query helpers. */
public class EventStore {
    public static final PayloadEncoding defaultEncoding = new PayloadEncoding("proto");

    public final Config config;

    public EventStore(Config config) {
        this.config = config;
    }

    public static final class Config {
        public final int batchSize;

        public Config(int batchSize) {
            this.batchSize = batchSize;
        }
    }

    /** The row id of the context in transport_contexts, or null when it has none. */
    public static Long findContextId(SQLiteDatabase db, EventContext context) {
        StringBuilder where = new StringBuilder("backend_name = ? and priority = ?");
        String[] args;
        // SQL "extras = ?" never matches a NULL column, so a context without extras needs "is
        // null" and one fewer argument.
        if (context.extras == null) {
            where.append(" and extras is null");
            args = new String[]{context.backendName, String.valueOf(context.priority)};
        } else {
            where.append(" and extras = ?");
            args = new String[]{context.backendName, String.valueOf(context.priority),
                    Base64.encodeToString(context.extras, Base64.DEFAULT)};
        }
        Cursor cursor = db.query("transport_contexts", new String[]{"_id"}, where.toString(), args, null, null, null);
        // Returns the _id of the first matching row, or null when the query returns no rows.
        return (Long) withCursor(cursor, c -> ((Cursor) c).moveToNext() ? ((Cursor) c).getLong(0) : null);
    }

    /** Runs fn over the cursor and closes it. */
    public static Object withCursor(Cursor cursor, StoreFunction fn) {
        try {
            return fn.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
