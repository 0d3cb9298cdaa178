package androidx.appcompat.app;

/** Runs after a delegate's deferred work; a() marks that work done. */
public class r_2 {
    public volatile boolean done;

    public void a() {
        done = true;
    }
}
