/*
 * Lifecycle observer that ties a y_2 handler to a Lifecycle. Start enables the handler through
 * e(true) and stop disables it through e(false). Destroy calls c() on the handler and unregisters
 * this observer, while close() only unregisters it and leaves the handler attached.
 */
package androidx.activity;

import androidx.lifecycle.Lifecycle;

public final class d0_2 implements androidx.lifecycle.LifecycleEventObserver, AutoCloseable {
    public final y_2 a;
    public final Lifecycle b;

    public d0_2(y_2 handler, OnBackPressedDispatcher dispatcher, Lifecycle lifecycle) {
        this.a = handler;
        this.b = lifecycle;
    }

    @Override
    public final void onStateChanged(androidx.lifecycle.LifecycleOwner owner, Lifecycle.Event event) {
        Lifecycle.Event lifecycle$Event = Lifecycle.Event.ON_START;
        y_2 handler = this.a;
        if (event == lifecycle$Event) {
            handler.e(true);
        } else if (event == Lifecycle.Event.ON_STOP) {
            handler.e(false);
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            handler.c();
            this.b.removeObserver(this);
        }
    }

    @Override
    public final void close() {
        this.b.removeObserver(this);
    }
}
