package androidx.lifecycle;

import android.view.View;

/** The lifecycle owner of a view tree. */
public final class z_2 {
    private z_2() {
    }

    /** Sets owner as the lifecycle owner of view's tree. */
    public static void i(View view, LifecycleOwner owner) {
        view.setTag(ai.calvalia.chatto.R.id.view_tree_lifecycle_owner, owner);
    }
}
