package androidx.activity;

/** Holds one pending action (b); proxy DispatchRunnable kind 1 runs and clears it. */
public final class k_2 {
    public Runnable b;

    public k_2(Runnable b) {
        this.b = b;
    }
}
