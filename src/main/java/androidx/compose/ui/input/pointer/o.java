/*
 * Records one pointer's change between two samples in final fields that only the constructor sets:
 * the current sample's id, time, position, pressed flag and pressure, the previous sample's time,
 * position and pressed flag, then whether it was consumed, its type, history and scroll delta.
 */
package androidx.compose.ui.input.pointer;

import java.util.List;

/** A change of one pointer between the previous and this input event. */
public final class o {
    public final long a;
    public final long b;
    public final long c;
    public final boolean d;
    public final float e;
    public final long f;
    public final long g;
    public final boolean h;
    public final boolean i;
    public final int j;
    public final List<?> k;
    public final long l;

    /**
     * Arguments go to fields a through l in order, so a caller comparing samples reads d against
     * h, b against f and c against g.
     */
    public o(long id, long uptime, long position, boolean pressed, float pressure, long previousUptime,
            long previousPosition, boolean previousPressed, boolean consumed, int type, List<?> historical,
            long scrollDelta) {
        this.a = id;
        this.b = uptime;
        this.c = position;
        this.d = pressed;
        this.e = pressure;
        this.f = previousUptime;
        this.g = previousPosition;
        this.h = previousPressed;
        this.i = consumed;
        this.j = type;
        this.k = historical;
        this.l = scrollDelta;
    }
}
