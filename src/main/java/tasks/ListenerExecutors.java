package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Where task listeners run: executor posts them to the main thread. */
public final class ListenerExecutors {
    public static final Executor executor = task -> new Handler(Looper.getMainLooper()).post(task);

    private ListenerExecutors() {
    }
}
