/*
 * Builds, in an instance initializer, the two pieces of an HTTP client. One is the retrofit2
 * builder object, given an RxJava2 call adapter factory and a converter made by mp.a_2.c from a
 * lenient Gson. The other is an OkHttp builder with 10-second timeouts and a LoggingInterceptor
 * set to full-body logging. Both are exposed as final fields for later completion.
 */
package app.network2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lormeza.syncservice.logging.Level;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.o0_2;

public final class ApiClientBuilder
{
    public final OkHttpClient.Builder okHttpBuilder;
    public final o0_2 retrofit;
    
    {
        final Gson gson = new GsonBuilder().setLenient().create();
        final o0_2 retrofitBuilder = new o0_2();
        final RxJava2CallAdapterFactory factory = RxJava2CallAdapterFactory.create();
        // The factory is appended straight to the builder's d list, so it is checked for null
        // first by hand.
        final ArrayList callAdapterFactories = retrofitBuilder.d;
        Objects.requireNonNull(factory, "factory == null");
        callAdapterFactories.add(factory);
        retrofitBuilder.a(mp.a_2.c(gson));
        this.retrofit = retrofitBuilder;
        final OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        final TimeUnit seconds = TimeUnit.SECONDS;
        okHttpBuilder.connectTimeout(10L, seconds).readTimeout(10L, seconds).writeTimeout(10L, seconds);
        final LoggingInterceptor logging = new LoggingInterceptor();
        // NONE is set first and then replaced by BODY, so the interceptor ends up logging request
        // and response bodies.
        logging.level = Level.NONE;
        final int level = Level.BODY;
        if (level == 0) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        logging.level = level;
        // Added as a network interceptor, so it sees each request as sent on the wire, including
        // headers OkHttp adds itself.
        okHttpBuilder.addNetworkInterceptor(logging);
        this.okHttpBuilder = okHttpBuilder;
    }
}
