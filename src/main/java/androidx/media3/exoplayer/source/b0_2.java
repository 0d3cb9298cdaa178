package androidx.media3.exoplayer.source;

/** The id of a media period: the period's uid and its window sequence number. */
public final class b0_2 {
    public final Object a;
    public final long d;

    public b0_2(Object a, long d) {
        this.a = a;
        this.d = d;
    }
}
