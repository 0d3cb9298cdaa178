package androidx.camera.core;

import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * A camera host: g its session state (b the surfaces, j the capture session that e() closes),
 * d its executor, f its handler thread (null when it runs on the caller's); n_2 its use-case
 * attachments and a its camera registry, which shutdown (androidx.activity.b0_2 id 1) releases.
 */
public class b0_2 {
    public final State g = new State();
    public final n_2 n_2 = new n_2();
    public final CameraRegistry a = new CameraRegistry();
    public Executor d;
    public HandlerThread f;

    public static class State {
        public final Surfaces b = new Surfaces();
        public final Session j = new Session();
    }

    public static class Surfaces {
        public final Object lock = new Object();
        public final List<Object> entries = new ArrayList<>();
        public final Map<Object, Object> mappings = new HashMap<>();
        public final List<Object> activeEntries = new ArrayList<>();
        public final List<Object> listeners = new ArrayList<>();
        public int mode;
    }

    public static class Session {
        public boolean closed;

        public void e() {
            closed = true;
        }
    }
}
