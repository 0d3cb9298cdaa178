package androidx.compose.ui.graphics.colorspace;

import com.google.common.base.Function;

/** Function by kind; kind 7 names an extractor by its simple class name. */
public final class d_2 implements Function<Object, String> {
    public final int a;

    public d_2(int a) {
        this.a = a;
    }

    @Override
    public String apply(Object input) {
        return input.getClass().getSimpleName();
    }
}
