/*
 * Keeps two input texture ids and a list of output surfaces; init records the ids and the calling
 * thread before raising the initialized flag.
 */
package dualsurface;

import android.view.Surface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The dual processor's renderer: two input textures drawn together to each registered output. */
public class DualRenderer {
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public Thread glThread;
    public int primaryTextureId;
    public int secondaryTextureId;
    public final List<Surface> outputs = new ArrayList<>();

    public void init(int primaryTextureId, int secondaryTextureId) {
        this.primaryTextureId = primaryTextureId;
        this.secondaryTextureId = secondaryTextureId;
        glThread = Thread.currentThread();
        // Set after the other fields, so a reader that sees true through the flag also sees the
        // ids and glThread.
        initialized.set(true);
    }

    public void registerOutputSurface(Surface surface) {
        outputs.add(surface);
    }
}
