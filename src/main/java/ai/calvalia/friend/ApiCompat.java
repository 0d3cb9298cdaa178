package ai.calvalia.friend;

import ai.calvalia.chatto.R;

import android.app.ActivityManager;
import android.icu.text.DateFormat;
import android.view.inputmethod.EditorBoundsInfo;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.app.z_2;

/**
 * Static one-line wrappers for platform classes from newer API levels. Nothing here checks
 * Build.VERSION, so callers must.
 */
public abstract class ApiCompat {
    public static ActivityManager.TaskDescription.Builder newTaskDescriptionBuilder() {
        return new ActivityManager.TaskDescription.Builder();
    }

    public static EditorBoundsInfo.Builder newEditorBoundsInfoBuilder() {
        return new EditorBoundsInfo.Builder();
    }

    public static ActivityManager.TaskDescription.Builder clearPrimaryColor(ActivityManager.TaskDescription.Builder builder) {
        // 0 is the fully transparent color value.
        return builder.setPrimaryColor(0);
    }

    public static int hourCycle12() {
        // Returns the enum ordinal, so every hourCycle value depends on the declaration order of
        // HourCycle.
        return DateFormat.HourCycle.HOUR_CYCLE_12.ordinal();
    }

    public static OnBackInvokedCallback asOnBackInvokedCallback(Object obj) {
        return (OnBackInvokedCallback) obj;
    }

    public static ActivityManager.TaskDescription.Builder setLauncherIcon(ActivityManager.TaskDescription.Builder builder) {
        return builder.setIcon(R.mipmap.ic_launcher_ref);
    }

    public static int hourCycle23() {
        return DateFormat.HourCycle.HOUR_CYCLE_23.ordinal();
    }

    public static int hourCycle24() {
        return DateFormat.HourCycle.HOUR_CYCLE_24.ordinal();
    }

    public static int hourCycle11() {
        return DateFormat.HourCycle.HOUR_CYCLE_11.ordinal();
    }

    public static void registerOnBackInvokedCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, z_2 callback) {
        // 1000000 is PRIORITY_OVERLAY, which places this callback ahead of default-priority ones.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(1000000, callback);
    }
}
