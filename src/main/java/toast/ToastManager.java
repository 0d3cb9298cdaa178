package toast;

import android.app.Application;
import android.content.Context;

/** The toast system's shared state; init must run before any toast is requested. */
public final class ToastManager {
    public static Context context;
    public static ToastDispatcher strategy;
    public static ToastPresenter interceptor;
    public static ToastStyle style;
    public static Boolean debugMode;

    public static void init(Application application) {
        context = application;
        strategy = new ToastDispatcher();
        style = new ToastStyle();
    }
}
