package nf;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The SQLite event store: b its clock, d its settings, a() its database. */
public final class g_2 implements c_2 {
    /** A clock: b() is the time in ms. */
    public interface Clock {
        long b();
    }

    /** Store settings: d is how long, in ms, an event is kept. */
    public static final class Config {
        public final long d;

        public Config(long d) {
            this.d = d;
        }
    }

    public final Clock b;
    public final Config d;
    private final SQLiteOpenHelper helper;

    public g_2(Clock b, Config d, SQLiteOpenHelper helper) {
        this.b = b;
        this.d = d;
        this.helper = helper;
    }

    public SQLiteDatabase a() {
        return helper.getWritableDatabase();
    }
}
