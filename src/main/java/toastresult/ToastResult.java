package toastresult;

import android.view.View;

/** A built toast: the view it shows. */
public class ToastResult {
    public View view;

    public static ToastResult of(View view) {
        ToastResult result = new ToastResult();
        result.view = view;
        return result;
    }
}
