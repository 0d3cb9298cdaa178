package app.prefs;

import androidx.preference.Preference;

/** Gives the summary text that a preference shows. */
public interface PreferenceSummary {
    CharSequence getSummary(Preference preference);
}
