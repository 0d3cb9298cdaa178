package androidx.compose.runtime.internal;

/** A small int holder (a settings counter starts at 0). */
public final class i_2 {
    public int a;

    public i_2(int a) {
        this.a = a;
    }

    /** Flags of a log event: i whether it is encoded as JSON, g whether it is a retry. */
    public boolean i;
    public boolean g;
}
