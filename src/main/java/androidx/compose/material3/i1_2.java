package androidx.compose.material3;

/** A track id generator: a() advances, c() the current id, also kept in c. */
public final class i1_2 {
    public final int a;
    public final int b;
    public int c = -2147483648;

    public i1_2(int a, int b) {
        this.a = a;
        this.b = b;
    }

    public void a() {
        c = c == -2147483648 ? b : c + a;
    }

    public int c() {
        if (c == -2147483648) {
            throw new IllegalStateException("generateNewId() must be called before retrieving ids.");
        }
        return c;
    }
}
