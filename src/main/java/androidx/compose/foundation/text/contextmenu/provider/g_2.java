package androidx.compose.foundation.text.contextmenu.provider;

/** A shared Compose singleton, read by unnamed.DeferredInitializer. */
public final class g_2 {
    public static final g_2 a = new g_2();
}
