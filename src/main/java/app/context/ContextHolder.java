package app.context;

import android.content.Context;

/** The context that the one-click login helpers read (unset until one is stored). */
public final class ContextHolder {
    public static Context context;

    private ContextHolder() {}
}
