package converter

import com.google.gson.Gson
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/** The Gson converter factory that ApiClient hands to its Retrofit builder. */
object GsonFactory {
    @JvmStatic
    fun create(gson: Gson): Converter.Factory = GsonConverterFactory.create(gson)
}
