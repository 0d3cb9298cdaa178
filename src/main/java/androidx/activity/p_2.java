package androidx.activity;

import android.app.Dialog;
import android.content.Context;

import navigation.NavigationEventDispatcher;

/**
 * A dialog with a back dispatcher (o kind 1) and a navigation dispatcher. a(dialog) is the back
 * dispatcher's fallback: it runs the action last given in b once, or else the dialog's own back.
 */
public class p_2 extends Dialog {
    public Runnable b;
    private final NavigationEventDispatcher navigationEventDispatcher = new NavigationEventDispatcher();

    public p_2(Context context) {
        super(context);
    }

    public NavigationEventDispatcher getNavigationEventDispatcher() {
        return navigationEventDispatcher;
    }

    public static void a(p_2 dialog) {
        Runnable action = dialog.b;
        dialog.b = null;
        if (action != null) {
            action.run();
        } else {
            dialog.dialogBackPressed();
        }
    }

    private void dialogBackPressed() {
        super.onBackPressed();
    }
}
