package androidx.preference;

import android.content.Context;

/** A settings entry that picks one value of a list. */
public class ListPreference extends Preference {
    public ListPreference(Context context) {
        super(context);
    }
}
