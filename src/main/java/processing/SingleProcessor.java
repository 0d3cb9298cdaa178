package processing;

import androidx.camera.core.ProcessingException;

/** A surface processor with one input. */
public interface SingleProcessor {
    void onOutput(SurfaceOut output) throws ProcessingException;
}
