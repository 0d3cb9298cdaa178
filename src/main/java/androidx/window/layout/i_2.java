package androidx.window.layout;

import java.util.List;

/** The window's layout: its display features (a). */
public final class i_2 {
    public final List<?> a;

    public i_2(List<?> a) {
        this.a = a;
    }
}
