package g5;

import app.tasks2.d0_2;

/** An event sent to a renderer's listener; kind 8 is an audio sink error. */
public final class k_2 implements Runnable {
    private final d0_2.EventDispatcher a;
    private final Object b;
    private final int kind;

    public k_2(d0_2.EventDispatcher a, Object b, int kind) {
        this.a = a;
        this.b = b;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 8) {
            a.a.accept((Exception) b);
        }
    }
}
