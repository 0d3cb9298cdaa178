package androidx.media3.exoplayer.hls;

import java.util.HashMap;
import java.util.Map;

/** The HLS playlist tracker: b.d its playlists by URI. */
public class k_2 {
    public final Bundles b = new Bundles();

    public static class Bundles {
        public final Map<Object, Object> d = new HashMap<>();
    }
}
