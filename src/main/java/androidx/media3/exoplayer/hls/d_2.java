package androidx.media3.exoplayer.hls;

/** An HLS playlist's refresh: a() loads the playlist again (counted in refreshes). */
public final class d_2 {
    public final Runnable load;
    public int refreshes;

    public d_2(Runnable load) {
        this.load = load;
    }

    public void a() {
        refreshes++;
        load.run();
    }
}
