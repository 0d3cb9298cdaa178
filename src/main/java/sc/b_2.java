package sc;

/** An executor's thread settings: d forbids network calls on its threads. */
public class b_2 {
    public final boolean d;

    public b_2(boolean preventNetworkOperations) {
        this.d = preventNetworkOperations;
    }
}
