/*
 * Keeps one static Handler bound to the main looper, created when the class loads.
 */
package app.thread;

import android.os.Handler;
import android.os.Looper;

public abstract class MainThreadHolder {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
