package androidx.activity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Reports that the activity is fully drawn once no reporter holds it back: c the lock, d the
 * reporters, e whether a report is posted, f whether it was reported, b the report; a() tells the
 * listeners.
 */
public final class x_2 {
    public final Object c = new Object();
    public final Function0<?> b;
    public int d;
    public boolean e;
    public boolean f;
    public final List<Runnable> listeners = new ArrayList<>();

    public x_2(Function0<?> b) {
        this.b = b;
    }

    public void a() {
        synchronized (c) {
            f = true;
            for (Runnable listener : listeners) {
                listener.run();
            }
            listeners.clear();
        }
    }
}
