package ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

/** A context that answers with the theme set on it. */
public class ThemedContextWrapper extends ContextThemeWrapper {
    public Resources.Theme theme;

    public ThemedContextWrapper(Context base) {
        super(base, 0);
    }

    @Override
    public Resources.Theme getTheme() {
        return theme != null ? theme : super.getTheme();
    }
}
