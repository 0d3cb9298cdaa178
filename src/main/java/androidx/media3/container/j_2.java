package androidx.media3.container;

/** A view's padding when insets were first applied: a top, b left, c right, d bottom. */
public final class j_2 {
    public final int a;
    public final int b;
    public final int c;
    public final int d;

    public j_2(int top, int left, int right, int bottom) {
        this.a = top;
        this.b = left;
        this.c = right;
        this.d = bottom;
    }
}
