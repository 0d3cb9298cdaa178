package androidx.recyclerview.widget;

import android.content.Context;
import android.widget.FrameLayout;

import animation.ItemAnimatorBase;

/**
 * The app's list view: H its item animator, J0 set while a run of the pending item animations is
 * posted (DispatchRunnable's default kind runs them and clears it).
 */
public class RecyclerView extends FrameLayout {
    public ItemAnimatorBase H;
    public boolean J0;

    public RecyclerView(Context context) {
        super(context);
    }
}
