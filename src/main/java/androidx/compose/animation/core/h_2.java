package androidx.compose.animation.core;

/** An animation's spec, whose values MultiCaseLambda 6 takes and ignores. */
public final class h_2 {
}
