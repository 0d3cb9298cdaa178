/*
 * Back handler that wraps a z_2 callback and keeps its own enabled flag d, which its
 * CallbackRegistration e and that registration's NavigationController consult. a() reports enabled
 * only when d is set and any attached registration is itself enabled. d() changes the flag and
 * asks the controller to refresh. c() detaches the handler from both the registration and the
 * controller.
 */
package androidx.activity;

import kotlin.collections.EmptyList;

import navigation.CallbackRegistration;
import navigation.NavigationController;
import navigation.NavigationEventSource;

public final class y_2 {
    public final z_2 f;
    public final NavigationEventSource a;
    public CallbackRegistration e;
    public final EmptyList b;
    public final EmptyList c;
    public boolean d;
    public boolean g;

    public y_2(z_2 callback, NavigationEventSource source) {
        boolean enabled = callback.isEnabled();
        this.a = source;
        EmptyList emptyList = EmptyList.INSTANCE;
        this.b = emptyList;
        this.c = emptyList;
        this.d = enabled;
        this.f = callback;
        this.g = true;
    }

    public final boolean a() {
        CallbackRegistration registration = this.e;
        if (registration != null && !registration.enabled) {
            return false;
        }
        return this.d;
    }

    public final void b() {
        this.f.handleOnBackCancelled();
    }

    public final void c() {
        CallbackRegistration registration = this.e;
        // remove returns false once the handler is detached, so calling c() a second time does
        // nothing.
        if (registration != null && registration.handlers.remove(this)) {
            NavigationController controller = registration.controller;
            // If this handler is the controller's current one and its state is -1, the wrapped
            // callback is told the back event was cancelled; the current handler, state and event
            // are then cleared.
            if (this.equals(controller.currentHandler)) {
                if (controller.currentState == -1) {
                    this.b();
                }
                controller.currentHandler = null;
                controller.currentState = 0;
                controller.currentEvent = null;
            }
            controller.handlers.remove(this);
            controller.pendingHandlers.remove(this);
            this.e = null;
            // Refresh runs only after e is cleared, so the controller no longer sees this handler
            // when it recomputes.
            controller.refresh();
        }
    }

    public final void d(boolean enabled) {
        // The controller refreshes only on a real change, so repeated calls with the same value do
        // not trigger extra recomputation.
        if (this.d != enabled) {
            this.d = enabled;
            CallbackRegistration registration = this.e;
            if (registration != null) {
                NavigationController controller = registration.controller;
                if (controller != null) {
                    controller.refresh();
                }
            }
        }
    }

    // enabled only while started and while the wrapped callback is enabled
    public final void e(boolean started) {
        this.g = started;
        this.d(started && this.f.isEnabled());
    }
}
