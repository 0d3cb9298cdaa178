package androidx.compose.foundation;

import android.content.Context;

/** An overscroll effect built from the context, the density and a configuration's colour and padding. */
public final class e {
    public final Context a;
    public final y3.c_2 b;
    public final long c;
    public final Object d;

    public e(Context context, y3.c_2 density, long glowColor, Object drawPadding) {
        this.a = context;
        this.b = density;
        this.c = glowColor;
        this.d = drawPadding;
    }
}
