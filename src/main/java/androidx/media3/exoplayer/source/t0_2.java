package androidx.media3.exoplayer.source;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A media source; E() hands an event to its listeners. */
public class t0_2 {
    public final List<mediasource.SourceEvent> events = new CopyOnWriteArrayList<>();

    public void E(mediasource.SourceEvent event) {
        events.add(event);
    }
}
