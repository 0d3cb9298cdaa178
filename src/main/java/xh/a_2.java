package xh;

import java.util.Arrays;

/** Immutable bytes: a the copy held. */
public final class a_2 {
    public final byte[] a;

    private a_2(byte[] a) {
        this.a = a;
    }

    public static a_2 a(byte[] bytes) {
        return new a_2(Arrays.copyOf(bytes, bytes.length));
    }
}
