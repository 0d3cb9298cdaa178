package kotlinx.serialization.json.internal;

/** The JSON path's marker of a slot that holds no map key. */
public final class i_2 {
    public static final Object a = new Object();

    private i_2() {
    }
}
