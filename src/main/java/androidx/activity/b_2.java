/*
 * Runnable whose kind picks the action on its activity: kind 0 passes the activity to n.d, and any
 * other kind calls invalidateMenu on it.
 */
package androidx.activity;

public final class b_2 implements Runnable {
    public final int a;
    public final n b;

    public b_2(n activity, int kind) {
        this.a = kind;
        this.b = activity;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                n.d(this.b);
                return;
            default:
                this.b.invalidateMenu();
                return;
        }
    }
}
