package androidx.compose.foundation.lazy.grid;

/**
 * The app's R8-merged holder; kind 5 is a toast request: b duration (-1 unset, 0 short, 1 long),
 * c text, d style, e_3 strategy (ToastDispatcher), f interceptor (ToastPresenter).
 */
public final class v_2 {
    public final int kind;
    public int b;
    public Object c;
    public Object d;
    public Object e_3;
    public Object f;

    public v_2(int kind) {
        this.kind = kind;
    }
}
