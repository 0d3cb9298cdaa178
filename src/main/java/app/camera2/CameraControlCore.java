/*
 * Declares the control a camera exposes: its session options, use count, capture target and
 * template, and futures for zoom, exposure, torch, focus metering and still captures.
 * prepareCapture's future is what CaptureFutureStep reads with Futures.getDone, so the pre- and
 * post-capture steps can only run once that future has completed.
 */
package app.camera2;

import app.control.ControlHandler;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;

/** A camera's control: zoom, exposure, torch, focus, session options and still captures. */
public interface CameraControlCore extends androidx.camera.core.n {
    void clearControlConfig();

    ControlConfig getControlConfig();

    void addControlConfig(ControlConfig sessionConfig);

    void setControlHandler(ControlHandler impl);

    void decrementUseCount();

    void resetState();

    void incrementUseCount();

    void setCaptureTarget(CaptureTarget imageCapture);

    void setTemplateType(int templateType);

    /** A future of the capture pipeline (app.capture.CapturePipeline) for the template. */
    ListenableFuture prepareCapture(int templateType);

    /**
     * The flash type and template given here go with every config in the list.
     */
    ListenableFuture submitCaptureRequests(ArrayList captureConfigs, int templateType, int flashType);

    ListenableFuture setZoomRatio(float zoomRatio);

    ListenableFuture setLinearZoom(float linearZoom);

    ListenableFuture setExposure(int exposure);

    ListenableFuture enableTorch(boolean enabled);

    CameraControlCore getControlImplementation();

    ListenableFuture cancelFocusMetering();

    ListenableFuture startFocusMetering(androidx.camera.core.FocusMeteringAction meteringPoint);
}
