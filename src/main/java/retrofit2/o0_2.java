package retrofit2;

import java.util.ArrayList;

/** The app's HTTP client builder: a = the call factory (an OkHttpClient), d = call adapter factories. */
public final class o0_2 {
    public okhttp3.Call.Factory a;
    public String baseUrl;
    public final ArrayList<Converter.Factory> converters = new ArrayList<>();
    public final ArrayList d = new ArrayList();

    /** Sets the base URL. */
    public o0_2 b(String url) {
        baseUrl = url;
        return this;
    }

    /** Adds a converter factory. */
    public o0_2 a(Converter.Factory factory) {
        converters.add(factory);
        return this;
    }

    /** Builds the client. */
    public p0_2 c() {
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl);
        if (a != null) {
            builder.callFactory(a);
        }
        for (Converter.Factory factory : converters) {
            builder.addConverterFactory(factory);
        }
        for (Object factory : d) {
            builder.addCallAdapterFactory((CallAdapter.Factory) factory);
        }
        return new p0_2(builder.build());
    }
}
