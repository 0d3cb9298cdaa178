/*
 * Lifecycle observer whose kind selects its behavior: kind 0 cancels pending input events on the
 * activity's decor view when the activity stops, and any other kind forwards the owner and event
 * to n.c.
 */
package androidx.activity;

import android.view.View;
import android.view.Window;

import androidx.lifecycle.Lifecycle;

public final class e implements androidx.lifecycle.LifecycleEventObserver {
    public final int a;
    public final n b;

    public e(n activity, int kind) {
        this.a = kind;
        this.b = activity;
    }

    @Override
    public final void onStateChanged(androidx.lifecycle.LifecycleOwner owner, Lifecycle.Event event) {
        switch (this.a) {
            case 0:
                if (event == Lifecycle.Event.ON_STOP) {
                    Window window = this.b.getWindow();
                    // peekDecorView is used rather than getDecorView, so handling a stop never
                    // forces a decor view to be created; both the window and the view can be null
                    // before any content exists.
                    if (window != null) {
                        View decorView = window.peekDecorView();
                        if (decorView != null) {
                            decorView.cancelPendingInputEvents();
                        }
                    }
                }
                return;
            default: {
                n.c(this.b, owner, event);
                return;
            }
        }
    }
}
