package h1;

/** No supported group. */
public final class c_2 extends f {
    public static final c_2 a = new c_2();

    private c_2() {
    }
}
