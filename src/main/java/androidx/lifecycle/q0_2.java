package androidx.lifecycle;

/**
 * The process's lifecycle: a the started activities, b the resumed ones, c whether ON_PAUSE was
 * sent, d whether ON_STOP was sent, f its lifecycle.
 */
public final class q0_2 implements LifecycleOwner {
    public int a;
    public int b;
    public boolean c = true;
    public boolean d = true;
    public final b0_2 f = new b0_2(this);

    @Override
    public Lifecycle getLifecycle() {
        return f;
    }
}
