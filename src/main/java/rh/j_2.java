package rh;

/** An HMAC key: its parameters a and output prefix b. */
public final class j_2 implements lh.c_2 {
    public final l_2 a;
    public final xh.a_2 b;

    public j_2(l_2 a, xh.a_2 b) {
        this.a = a;
        this.b = b;
    }
}
