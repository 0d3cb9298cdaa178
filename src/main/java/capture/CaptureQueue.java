package capture;

import java.util.ArrayList;
import java.util.List;

/** The picture requests waiting for their images. */
public final class CaptureQueue {
    public final List<CaptureRequestTracker> pendingImages = new ArrayList<>();
}
