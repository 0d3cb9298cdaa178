package androidx.compose.foundation.lazy.layout;

/** The lazy layout's item provider that a y0_2 (with a g1_2 and a z0_2) measures for. */
public class u_2 {
}
