package androidx.activity;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/**
 * The back-press dispatcher: c() handles a back press with the fallback (the owner's own back);
 * d() has the system's back dispatcher (API 33+) deliver its back presses here.
 */
public final class e0_2 {
    private final Runnable fallback;
    private OnBackInvokedDispatcher invokedDispatcher;
    private OnBackInvokedCallback invokedCallback;

    public e0_2(Runnable fallback) {
        this.fallback = fallback;
    }

    public void c() {
        if (fallback != null) {
            fallback.run();
        }
    }

    public void d(OnBackInvokedDispatcher dispatcher) {
        if (Build.VERSION.SDK_INT < 33) {
            return;
        }
        if (invokedDispatcher != null && invokedCallback != null) {
            invokedDispatcher.unregisterOnBackInvokedCallback(invokedCallback);
        }
        invokedDispatcher = dispatcher;
        invokedCallback = this::c;
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, invokedCallback);
    }
}
