package toastui;

import android.view.Gravity;

import toastresult.ToastResult;

/** A toast being styled: where it shows (gravity, yOffset), how long it waits (delay, ms) and the result. */
public class ToastLayout extends ToastResult {
    public int delay;
    public int gravity = Gravity.CENTER;
    public int yOffset;
    public ToastResult result;
}
