package tasks;

import android.view.View;

/** Lays a view out again once its retract animation has ended (kind is the caller's step). */
public class DelayedLayoutTask implements Runnable {
    private final View layout;
    private final int kind;

    public DelayedLayoutTask(View layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void run() {
        layout.requestLayout();
    }
}
