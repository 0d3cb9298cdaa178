/*
 * Scroll listener that fires the activity's m call once, the first time a downward scroll reaches
 * the threshold. While the activity's j flag is false, any other scroll reports false to the
 * callback. After the listener sets j, it ignores further scrolls.
 */
package app.compat;

import android.view.View;

import androidx.compose.foundation.gestures.q_2;

import com.azhon.appupdate.view.UpdateDialogActivity;

public final class ScrollChangeListener implements View.OnScrollChangeListener {

    public final q_2 callback;
    public final int threshold;
    public final UpdateDialogActivity activity;
    public final View view;

    public ScrollChangeListener(UpdateDialogActivity activity, int threshold, View view, q_2 callback) {
        this.activity = activity;
        this.threshold = threshold;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        boolean replayable = activity.j;
        // With threshold 200, a move from 150 to 210 sets j and calls m. A move from 300 to 250
        // before that only sends false.
        if (!replayable && scrollY > oldScrollY && scrollY >= threshold) {
            activity.j = true;
            activity.m(view, true);
        } else if (!replayable) {
            Boolean bool = Boolean.FALSE;
            callback.invoke(bool);
        }
    }
}
