package androidx.preference;

import android.content.Context;

/** A settings entry; a is the context it reads its texts from. */
public class Preference {
    public final Context a;

    public Preference(Context context) {
        this.a = context;
    }
}
