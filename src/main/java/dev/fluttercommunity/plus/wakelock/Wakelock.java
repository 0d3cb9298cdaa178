/*
 * Sets or clears the keep-screen-on window flag of the stored activity, from a toggle message.
 */
package dev.fluttercommunity.plus.wakelock;

import android.app.Activity;
import android.view.WindowManager;

import unnamed.ToggleMessage;

/** Keeps the attached activity's screen on while enabled. */
public final class Wakelock {
    public Activity activity;

    public void toggle(ToggleMessage message) {
        // With no activity attached the call fails instead of doing nothing.
        if (activity == null) {
            throw new NoActivityException();
        }
        // A null enable counts as false and clears the flag.
        if (Boolean.TRUE.equals(message.enable)) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
