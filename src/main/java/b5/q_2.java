package b5;

/** Reads big-endian values from a byte array at a position. */
public class q_2 {
    public final byte[] a;
    public int b;

    public q_2(byte[] data) {
        this.a = data;
    }

    /** Bytes left to read. */
    public int a() {
        return a.length - b;
    }

    public void M(int position) {
        if (position < 0 || position > a.length) {
            throw new IllegalArgumentException("position " + position + " outside [0, " + a.length + "]");
        }
        b = position;
    }

    /** Reads an unsigned 32-bit int that must fit in an int. */
    public int D() {
        int value = ((a[b] & 0xff) << 24) | ((a[b + 1] & 0xff) << 16) | ((a[b + 2] & 0xff) << 8) | (a[b + 3] & 0xff);
        b += 4;
        if (value < 0) {
            throw new IllegalStateException("Top bit not zero: " + value);
        }
        return value;
    }
}
