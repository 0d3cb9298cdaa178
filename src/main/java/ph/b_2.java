package ph;

/** AES-SIV variant: b TINK, c CRUNCHY, d NO_PREFIX. */
public final class b_2 {
    public static final b_2 b = new b_2("TINK");
    public static final b_2 c = new b_2("CRUNCHY");
    public static final b_2 d = new b_2("NO_PREFIX");
    public final String a;

    private b_2(String a) {
        this.a = a;
    }

    @Override
    public String toString() {
        return a;
    }
}
