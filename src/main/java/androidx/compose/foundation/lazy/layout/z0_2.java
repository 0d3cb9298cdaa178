package androidx.compose.foundation.lazy.layout;

/** The lazy layout's prefetch state. */
public class z0_2 {
}
