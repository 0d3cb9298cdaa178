package hf;

import com.google.android.datatransport.Priority;

import java.util.Arrays;

/** A transport context: backend name a, extras b (may be null), priority c. */
public final class b_2 {
    public final String a;
    public final byte[] b;
    public final Priority c;

    public b_2(String a, byte[] b, Priority c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public String toString() {
        return "TransportContext(" + a + ", " + c + ", " + (b == null ? "" : Arrays.toString(b)) + ")";
    }
}
