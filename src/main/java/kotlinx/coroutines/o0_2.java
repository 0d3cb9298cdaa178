package kotlinx.coroutines;

/** The app's name for GlobalScope. */
public final class o0_2 {
    public static final GlobalScope a = GlobalScope.INSTANCE;

    private o0_2() {
    }
}
