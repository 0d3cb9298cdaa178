/*
 * Builds Retrofit's Gson converter factory from a caller-supplied Gson, so serialization follows
 * its configuration.
 */
package mp;

import com.google.gson.Gson;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

/** The app's Gson converter factory. */
public final class a_2 {
    private a_2() {
    }

    public static Converter.Factory c(Gson gson) {
        return GsonConverterFactory.create(gson);
    }
}
