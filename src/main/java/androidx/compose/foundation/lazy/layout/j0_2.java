package androidx.compose.foundation.lazy.layout;

/** Measures one line of a lazy layout: index, constraints, whether to reuse, content. */
public interface j0_2 {
    Object a(int index, long constraints, boolean reuse, Object content);
}
