/*
 * Navigation callback that, when built, wraps the dispatcher in a b0_2 of kind 0, makes a
 * CallbackRegistration around it, adds itself to that registration and keeps it in c. Changes to
 * the enabled state are ignored.
 */
package androidx.activity;

import navigation.CallbackRegistration;
import navigation.NavigationCallback;

public final class c0_2 extends NavigationCallback {
    public final CallbackRegistration c;

    public c0_2(OnBackPressedDispatcher dispatcher) {
        CallbackRegistration registration = new CallbackRegistration(new b0_2(dispatcher, 0));
        registration.addCallback(this);
        this.c = registration;
    }

    @Override
    public final void onEnabledChanged(boolean enabled) {}
}
