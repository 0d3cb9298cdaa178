package lh;

/** A keyset entry: a its parsed key. */
public final class k_2 {
    public final c_2 a;

    public k_2(c_2 a) {
        this.a = a;
    }
}
