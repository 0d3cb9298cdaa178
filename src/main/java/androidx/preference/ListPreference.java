package androidx.preference;

import android.content.Context;

/** A settings entry that picks one value of a list. */
public class ListPreference extends Preference {
    private CharSequence entry;

    public ListPreference(Context context) {
        super(context);
    }

    /** The entry of the chosen value; null while none is chosen. */
    public CharSequence getEntry() {
        return entry;
    }
}
