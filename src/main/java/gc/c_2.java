package gc;

import android.content.Context;

/** The event store's schema settings: context, database name provider, transport context, version. */
public final class c_2 {
    public final Context a;
    public final Object b;
    public final Object c;
    public final int d;

    public c_2(Context a, Object b, Object c, int d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
