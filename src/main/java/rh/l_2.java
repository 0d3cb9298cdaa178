package rh;

/** HMAC parameters: b the key size in bytes, c the tag size, d the variant. */
public final class l_2 {
    public final int b;
    public final int c;
    public final c_2 d;

    public l_2(int b, int c, c_2 d) {
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
