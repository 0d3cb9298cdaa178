/*
 * Declares two remote calls: one sends a request body to the "upgrade" path, and the other fetches
 * a response body from a URL given by the caller.
 */
package app.network2;

import np.f;
import np.o;
import np.w_2;
import np.y_2;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface UpgradeService {
    @o("upgrade")
    retrofit2.d_2<Object> upgrade(@np.a_2 RequestBody body);

    @w_2
    @f
    retrofit2.d_2<ResponseBody> download(@y_2 String url);
}
