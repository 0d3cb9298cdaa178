/*
 * Shows a text toast for each request, cancelling the one this dispatcher last showed so only one
 * toast stays up.
 */
package toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.compose.foundation.lazy.grid.v_2;

/** Shows toast requests on the main thread, one at a time: a new toast cancels the one showing. */
public final class ToastDispatcher {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public final Object token = new Object();
    private Toast showing;

    public void show(v_2 request) {
        // A request whose f presenter returns true from intercept is dropped before it can cancel
        // the toast already showing.
        if (request.f != null && ((ToastPresenter) request.f).intercept(request)) {
            return;
        }
        if (showing != null) {
            showing.cancel();
        }
        // Without a style of its own, the request gets a fresh default ToastStyle.
        ToastStyle style = request.d != null ? (ToastStyle) request.d : new ToastStyle();
        Toast toast = new Toast(ToastManager.context);
        toast.setView(style.createView(ToastManager.context, (CharSequence) request.c));
        toast.setGravity(style.gravity, 0, style.yOffset);
        // A b of 0 gives a short toast; any other value gives a long one.
        toast.setDuration(request.b == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.show();
        showing = toast;
    }
}
