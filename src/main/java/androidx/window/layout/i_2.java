package androidx.window.layout;

import java.util.List;

/** A window layout: its display features. */
public class i_2 {
    public final List<?> a;

    public i_2(List<?> displayFeatures) {
        this.a = displayFeatures;
    }
}
