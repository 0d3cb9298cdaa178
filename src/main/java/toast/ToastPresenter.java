package toast;

import android.util.Log;

import androidx.compose.foundation.lazy.grid.v_2;

/** Sees each toast before it shows: logs its text and lets it through. */
public final class ToastPresenter implements com.mobile.auth.gatewayauth.CustomInterface {
    public boolean intercept(v_2 request) {
        Log.i("Toaster", String.valueOf(request.c));
        return false;
    }

    /** As the login page's number-logo callback: a tap on the logo does nothing. */
    @Override
    public void onClick(android.content.Context context) {
    }
}
