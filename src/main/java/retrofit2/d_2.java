package retrofit2;

import java.io.IOException;

import okhttp3.ResponseBody;

/** The app's HTTP call: one OkHttp call whose body goes through a converter; h(callback) enqueues it. */
public final class d_2<T> {
    /** Answers of an enqueued call. */
    public interface Callback<T> {
        void onResponse(d_2<T> call, Response<T> response);

        void onFailure(d_2<T> call, Throwable t);
    }

    private final okhttp3.Call call;
    private final Converter<ResponseBody, T> converter;

    public d_2(okhttp3.Call call, Converter<ResponseBody, T> converter) {
        this.call = call;
        this.converter = converter;
    }

    /** A 2xx answer is converted (204/205 give a null body); any other code keeps its error body. */
    Response<T> parse(okhttp3.Response raw) throws IOException {
        ResponseBody body = raw.body();
        if (!raw.isSuccessful()) {
            return Response.error(body, raw);
        }
        if (raw.code() == 204 || raw.code() == 205) {
            body.close();
            return Response.success(null, raw);
        }
        return Response.success(converter.convert(body), raw);
    }

    public void h(final Callback<T> callback) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(okhttp3.Call c, okhttp3.Response raw) {
                Response<T> response;
                try {
                    response = parse(raw);
                } catch (Throwable t) {
                    callback.onFailure(d_2.this, t);
                    return;
                }
                callback.onResponse(d_2.this, response);
            }

            @Override
            public void onFailure(okhttp3.Call c, IOException e) {
                callback.onFailure(d_2.this, e);
            }
        });
    }
}
