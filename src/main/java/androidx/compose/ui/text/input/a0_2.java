package androidx.compose.ui.text.input;

import callbacks.Saver;

/** The saver holder: {@code d.c} is the auto saver, which keeps a value as it is. */
public final class a0_2 {
    public static final a0_2 d = new a0_2();

    public final Saver<Object, Object> c = value -> value;

    private a0_2() {
    }
}
