package androidx.compose.ui.platform;

/** The Android composition locals. */
public final class AndroidCompositionLocals_androidKt {
    /** The local that holds the Context. */
    public static final Object b = new Object();

    private AndroidCompositionLocals_androidKt() {
    }
}
