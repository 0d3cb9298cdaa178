package processing;

import androidx.camera.core.ProcessingException;

/** A surface processor with two inputs. */
public interface DualProcessor {
    void onOutput(SurfaceOut output) throws ProcessingException;
}
