package androidx.camera.core;

import androidx.camera.core.featuregroup.impl.UseCaseType;

/** The preview use case. */
public class b2_2 extends v2 {
    public b2_2() {
        super(UseCaseType.PREVIEW);
    }

    /** Set on each t(): the preview's surface request has been answered. */
    public volatile boolean surfaceRequestHandled;

    /** Marks the preview's pending surface request as answered. */
    public void t() {
        surfaceRequestHandled = true;
    }
}
