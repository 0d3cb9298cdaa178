package androidx.media3.container;

import b5.q_2;

/** A leaf box of a media container: c is its data. */
public class e {
    public final q_2 c;

    public e(q_2 data) {
        this.c = data;
    }
}
