package androidx.fragment.app;

/** A fragment as the attach listener (com.ss.android.ttvecamera.l0) hears it. */
public class k0_2 {
}
