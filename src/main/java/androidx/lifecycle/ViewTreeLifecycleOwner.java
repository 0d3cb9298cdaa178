package androidx.lifecycle;

import android.view.View;

/** The lifecycle owner of a view tree. */
public final class ViewTreeLifecycleOwner {
    private ViewTreeLifecycleOwner() {
    }

    /** Sets owner as the lifecycle owner of view's tree. */
    public static void set(View view, LifecycleOwner owner) {
        view.setTag(ai.calvalia.chatto.R.id.view_tree_lifecycle_owner, owner);
    }
}
