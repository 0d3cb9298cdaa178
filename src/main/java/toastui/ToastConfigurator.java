package toastui;

import android.widget.TextView;

import belvovo.BelvoVoBridge;
import toast.ToastManager;
import toastresult.ToastResult;

/** Builds the toast's default layout: a text view in the toast context, centred. */
public class ToastConfigurator {
    public ToastResult buildToast(BelvoVoBridge host) {
        ToastLayout toast = new ToastLayout();
        toast.view = new TextView(ToastManager.context);
        toast.result = toast;
        return toast;
    }
}
