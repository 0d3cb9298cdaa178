package androidx.window.layout.adapter.sidecar;

import androidx.core.util.Consumer;

/** A registered window-layout callback: c the consumer that hears each new layout. */
public class i_2 {
    public final Consumer<androidx.window.layout.i_2> c;

    public i_2(Consumer<androidx.window.layout.i_2> c) {
        this.c = c;
    }
}
