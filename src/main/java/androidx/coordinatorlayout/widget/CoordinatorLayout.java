package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.core.view.WindowInsetsCompat;

/**
 * The app's copy of the coordinator layout, with the two fields its insets listener keeps:
 * n = the last window insets, o = whether the status-bar background is drawn.
 */
public class CoordinatorLayout extends FrameLayout {
    public WindowInsetsCompat n;
    public boolean o;

    public CoordinatorLayout(Context context) {
        super(context);
    }
}
