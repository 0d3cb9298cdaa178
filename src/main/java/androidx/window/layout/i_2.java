package androidx.window.layout;

import java.util.List;

/** A window layout: its display features. */
public class i_2 {
    public final List<Object> a;

    public i_2(List<Object> displayFeatures) {
        this.a = displayFeatures;
    }
}
