package rh;

/** HMAC variant: l TINK, m CRUNCHY, n LEGACY, o NO_PREFIX. */
public final class c_2 {
    public static final c_2 l = new c_2("TINK");
    public static final c_2 m = new c_2("CRUNCHY");
    public static final c_2 n = new c_2("LEGACY");
    public static final c_2 o = new c_2("NO_PREFIX");
    public final String a;

    private c_2(String a) {
        this.a = a;
    }

    @Override
    public String toString() {
        return a;
    }
}
