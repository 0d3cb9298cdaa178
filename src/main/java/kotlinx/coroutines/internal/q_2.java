package kotlinx.coroutines.internal;

/** The number of processors the dispatchers size themselves by. */
public final class q_2 {
    public static final int a = Runtime.getRuntime().availableProcessors();

    private q_2() {
    }
}
