/*
 * Scroll listener that, on each scroll change, measures the view's globally visible rectangle and
 * passes a newly allocated Rect to the channel's n method.
 */
package androidx.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public final class i0_2 implements ViewTreeObserver.OnScrollChangedListener {
    public final kotlinx.coroutines.channels.o a;
    public final View b;

    public i0_2(kotlinx.coroutines.channels.o channel, View view) {
        this.a = channel;
        this.b = view;
    }

    @Override
    public final void onScrollChanged() {
        Rect rect = new Rect();
        this.b.getGlobalVisibleRect(rect);
        this.a.n(rect);
    }
}
