package persistence;

import android.database.sqlite.SQLiteDatabase;

/** The event store over its SQLite database; inTransaction runs a step inside one transaction. */
public final class SqliteEventStore extends EventStore {
    private final SQLiteDatabase db;

    public SqliteEventStore(SQLiteDatabase db, Config config) {
        super(config);
        this.db = db;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public Object inTransaction(StoreFunction fn) {
        db.beginTransaction();
        try {
            Object result = fn.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }
}
