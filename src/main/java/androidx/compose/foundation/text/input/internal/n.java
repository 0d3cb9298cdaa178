package androidx.compose.foundation.text.input.internal;

/** A text input's request; kind 12 is an audio sink's capability source over a context (a). */
public class n {
    public final Object a;
    public final int kind;

    public n(Object a, int kind) {
        this.a = a;
        this.kind = kind;
    }
}
