/*
 * Factory bound to a p_2 host. Kind 0 creates a NavigationEventInput, registers it through the
 * host's navigation event dispatcher and returns it. Any other kind returns a new
 * OnBackPressedDispatcher built around a DispatchRunnable of kind 2 on the host.
 */
package androidx.activity;

import ai.calvalia.proxy.socks5.DispatchRunnable;

import callback.BaseUrlChangeListener;

import navigation.NavigationEventInput;

public final class o implements BaseUrlChangeListener {
    public final int a;
    public final p_2 b;

    public o(p_2 host, int kind) {
        this.a = kind;
        this.b = host;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0: {
                NavigationEventInput input = new NavigationEventInput();
                this.b.getNavigationEventDispatcher().a(input);
                return input;
            }
            default:
                return new OnBackPressedDispatcher(new DispatchRunnable(this.b, 2));
        }
    }
}
