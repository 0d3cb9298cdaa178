package androidx.appcompat.app;

import android.window.OnBackInvokedCallback;

/** The back callback that ApiCompat registers on an OnBackInvokedDispatcher: runs the back action it holds. */
public final class z_2 implements OnBackInvokedCallback {
    private final Runnable onBack;

    public z_2(Runnable onBack) {
        this.onBack = onBack;
    }

    @Override
    public void onBackInvoked() {
        onBack.run();
    }
}
