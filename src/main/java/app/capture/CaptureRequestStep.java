/*
 * An async step for a Guava future chain that submits the stored capture configs once the previous
 * stage completes, ignoring that stage's value.
 */
package app.capture;

import app.camera2.DelegatingCameraControl;
import app.tasks2.CaptureDelegate;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;

/** Submits the capture requests through the control's capture delegate. */
public final class CaptureRequestStep implements AsyncFunction<Object, Object> {
    public final DelegatingCameraControl control;
    public final ArrayList captureConfigs;

    public CaptureRequestStep(DelegatingCameraControl control, ArrayList captureConfigs) {
        this.control = control;
        this.captureConfigs = captureConfigs;
    }

    @Override
    public ListenableFuture<Object> apply(Object input) {
        // The control's target is cast to CaptureDelegate on each call; a target of another type
        // throws ClassCastException, which transformAsync turns into a failed future.
        return ((CaptureDelegate) control.target).submit(captureConfigs);
    }
}
