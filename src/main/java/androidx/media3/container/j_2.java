package androidx.media3.container;

/**
 * Four ints. As a view's padding when insets were first applied: a top, b left, c right, d bottom. As a module's
 * availability (app.parcel.ServiceBridge.resolveAvailability, made empty): b the local version, c the remote one,
 * d the choice (-1 local, 1 remote, 0 none).
 */
public final class j_2 {
    public int a;
    public int b;
    public int c;
    public int d;

    public j_2(int top, int left, int right, int bottom) {
        this.a = top;
        this.b = left;
        this.c = right;
        this.d = bottom;
    }

    public j_2() {
    }
}
