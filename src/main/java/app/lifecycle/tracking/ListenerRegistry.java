package app.lifecycle.tracking;

import androidx.compose.ui.graphics.vector.g_2;

import java.util.ArrayList;

public abstract class ListenerRegistry {

    /** Shared holder whose list is checked on every activity lifecycle callback. */
    public static final g_2 listeners;

    static {
        // Created once during class initialization and shared by every tracker instance.
        g_2 g_ = new g_2();
        g_.a = new ArrayList();
        listeners = g_;
    }
}
