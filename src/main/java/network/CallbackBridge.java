package network;

import okhttp3.ResponseBody;
import ota.OtaResponseHandler;
import retrofit2.d_2;
import retrofit2.Response;

/** Hands an HTTP call's answer on to its handler; kind 6 is the OTA version query's OtaResponseHandler. */
public final class CallbackBridge implements d_2.Callback<ResponseBody> {
    private final Object target;
    private final int kind;

    public CallbackBridge(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onResponse(d_2<ResponseBody> call, Response<ResponseBody> response) {
        if (kind == 6) {
            ((OtaResponseHandler) target).onResponse(response);
        }
    }

    @Override
    public void onFailure(d_2<ResponseBody> call, Throwable t) {
        if (kind == 6) {
            ((OtaResponseHandler) target).onFailure(t);
        }
    }
}
