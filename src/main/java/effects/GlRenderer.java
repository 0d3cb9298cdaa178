package effects;

import android.view.Surface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The processor's renderer: b its input texture id, c its initialized flag, e_3 its GL thread; t(s) adds an output. */
public class GlRenderer {
    public int b;
    public final AtomicBoolean c = new AtomicBoolean(false);
    public Thread e_3;
    public final List<Surface> outputs = new ArrayList<>();

    /** Initialized on the calling thread, which becomes its GL thread. */
    public void init(int textureId) {
        b = textureId;
        e_3 = Thread.currentThread();
        c.set(true);
    }

    public void t(Surface surface) {
        outputs.add(surface);
    }
}
