package androidx.compose.foundation;

/** A Compose foundation value holding one int, built by unnamed.DeferredInitializer. */
public final class p1 {
    public final int a;

    public p1(int a) {
        this.a = a;
    }
}
