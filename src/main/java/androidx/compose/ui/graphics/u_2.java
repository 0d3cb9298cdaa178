package androidx.compose.ui.graphics;

/** Colour constants, as packed colour values. */
public final class u_2 {
    /** The unspecified colour. */
    public static final long g = 16L;
}
