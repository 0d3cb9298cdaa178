package api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.d_2;

/** The firmware server's version query. */
public interface OtaService {
    @np.o("queryVersion")
    d_2<ResponseBody> queryVersion(@np.a_2 RequestBody body);
}
