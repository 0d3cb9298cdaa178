package retrofit2;

import okhttp3.ResponseBody;

/** The app's HTTP response: a = the raw response, b = the converted body (2xx), c = the error body. */
public final class m0<T> {
    public final okhttp3.Response a;
    public final T b;
    public final ResponseBody c;

    public m0(okhttp3.Response raw, T body, ResponseBody errorBody) {
        this.a = raw;
        this.b = body;
        this.c = errorBody;
    }
}
