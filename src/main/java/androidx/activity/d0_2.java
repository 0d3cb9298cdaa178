package androidx.activity;

import androidx.lifecycle.Lifecycle;

public final class d0_2 implements androidx.lifecycle.w_2, AutoCloseable {
    public final y_2 a;
    public final androidx.lifecycle.q_2 b;

    public d0_2(y_2 handler, OnBackPressedDispatcher dispatcher, androidx.lifecycle.q_2 lifecycle) {
        this.a = handler;
        this.b = lifecycle;
    }

    /**
     * Enables the handler on ON_START and disables it on ON_STOP.
     */
    @Override
    public final void b(androidx.lifecycle.y_2 owner, Lifecycle.Event event) {
        Lifecycle.Event lifecycle$Event = Lifecycle.Event.ON_START;
        y_2 handler = this.a;
        if (event == lifecycle$Event) {
            handler.e(true);
        } else if (event == Lifecycle.Event.ON_STOP) {
            handler.e(false);
        }
        // On ON_DESTROY the handler is removed and this observer unregisters, so no later events
        // arrive.
        if (event == Lifecycle.Event.ON_DESTROY) {
            handler.c();
            this.b.b(this);
        }
    }

    @Override
    public final void close() {
        this.b.b(this);
    }
}
