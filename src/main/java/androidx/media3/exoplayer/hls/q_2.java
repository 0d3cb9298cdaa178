package androidx.media3.exoplayer.hls;

/** The manifest fetcher: c holds (a) the playlist tracker. */
public class q_2 {
    public final Holder c = new Holder();

    public static class Holder {
        public Object a;
    }
}
