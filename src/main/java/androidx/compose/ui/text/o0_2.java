package androidx.compose.ui.text;

/** The app's text value that ObjectUtils.hashCombineText hashes; its callers use only its hashCode. */
public final class o0_2 {
}
