package handlers;

import android.os.Handler;
import android.os.Looper;

/** Makes task handlers on a looper. */
public interface HandlerFactory {
    TaskHandler createHandler(Looper looper, Handler.Callback callback);
}
