package androidx.camera.camera2.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * The Camera2 camera control: each session update gets a rising id (t), and the capture-result
 * listeners added by s hear the id that each capture result carries (a).
 */
public class r_2 {
    public final List<g_2> resultListeners = new ArrayList<>();
    public long sessionUpdateId;

    public synchronized void s(g_2 listener) {
        resultListeners.add(listener);
    }

    /** Starts a session update and gives its id. */
    public synchronized long t() {
        return ++sessionUpdateId;
    }

    /** A capture result carrying the given session update id; listeners that are done leave. */
    public synchronized void a(long resultUpdateId) {
        resultListeners.removeIf(listener -> listener.a(resultUpdateId));
    }
}
