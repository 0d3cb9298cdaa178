package l4;

import android.view.Choreographer;

/** Forwards Choreographer frames to the Multiplexer (kind 13)'s callback. */
public final class a_2 implements Choreographer.FrameCallback {
    public final app.gc.Multiplexer a;

    public a_2(app.gc.Multiplexer a) {
        this.a = a;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        ((nl.b_2) a.payload).a(frameTimeNanos);
    }
}
