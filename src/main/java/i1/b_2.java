package i1;

/** A packet to turn into JPEG: a the packet, b the JPEG quality. */
public final class b_2 {
    public final r1.b_2 a;
    public final int b;

    public b_2(r1.b_2 a, int b) {
        this.a = a;
        this.b = b;
    }
}
