package coil3;

import android.content.Context;

/** An image loader's options: a the application context, b the request defaults, c the memory cache and d the
 * disk cache (both made on first use), e the components. */
public final class q_2 {
    public final Context a;
    public final coil3.request.c_2 b;
    public final kotlin.Lazy c;
    public final kotlin.Lazy d;
    public final d_2 e;

    public q_2(Context a, coil3.request.c_2 b, kotlin.Lazy c, kotlin.Lazy d, d_2 e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
