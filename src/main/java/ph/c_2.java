package ph;

/** AES-SIV parameters: b the key size in bytes, c the variant. */
public final class c_2 {
    public final int b;
    public final b_2 c;

    public c_2(int b, b_2 c) {
        this.b = b;
        this.c = c;
    }
}
