package androidx.appcompat.app;

/** An automatic night-mode manager; g() applies the mode again after the time or power state changed. */
public abstract class d0_2 {
    public abstract void g();
}
