package app.camera2;

import java.util.Collections;
import java.util.Map;

/** The tags that a capture request carried; DEFAULT carries none. */
public final class CaptureTagBundle {
    public static final CaptureTagBundle DEFAULT = new CaptureTagBundle(Collections.emptyMap());

    public final Map<String, Object> tags;

    public CaptureTagBundle(Map<String, Object> tags) {
        this.tags = tags;
    }
}
