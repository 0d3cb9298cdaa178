package androidx.compose.ui.graphics.vector;

import java.util.ArrayList;

/** Holder of the activity-lifecycle listener list (ListenerRegistry.listeners). */
public final class g_2 {
    public ArrayList a;

    /** Called before each read of the list; the list needs no preparation here. */
    public static void f() {
    }
}
