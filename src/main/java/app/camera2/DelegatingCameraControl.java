/*
 * Camera control decorator that forwards to a wrapped CameraControlCore, with behaviour picked by
 * mode at construction. The one-argument constructor sets mode 0 and stores that same control as
 * target, so zoom, exposure, torch and focus calls in mode 0 reach it through a cast. The
 * CaptureDelegate constructor sets mode 1. In mode 1 those calls go to wrapped, and
 * submitCaptureRequests becomes a chained future built around prepareCapture.
 */
package app.camera2;

import androidx.core.util.Preconditions;

import app.capture.CaptureFutureStep;
import app.capture.CaptureRequestStep;
import app.control.ControlHandler;
import app.dispatch2.ChainedFuture;
import app.dispatch2.FutureUtils;
import app.dispatch2.ImmediateFuture;
import app.tasks2.CaptureDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DelegatingCameraControl implements CameraControlCore {
    /**
     * Selects the switch branches below: 0 routes to target, 1 enables chained capture, and any
     * other value takes the default branch that forwards to wrapped.
     */
    public int mode;
    /**
     * Holds a CameraControlCore in mode 0 and a CaptureDelegate in mode 1. The mode-0 branches
     * cast it, so its type must match the mode.
     */
    public Object target;

    /**
     * Sets only wrapped and ignores the byte. The other two constructors chain here first and then
     * set mode and target, which the mode-0 branches need to be non-null.
     */
    public DelegatingCameraControl(CameraControlCore control, byte marker) {
        wrapped = control;
    }

    public DelegatingCameraControl(CameraControlCore control) {
        this(control, (byte) 0);
        mode = 0;
        target = control;
    }

    public DelegatingCameraControl(CameraControlCore control, CaptureDelegate config) {
        this(control, (byte) 0);
        mode = 1;
        target = config;
    }

    /**
     * Final and assigned once in the base constructor. Every default branch forwards here.
     */
    public final CameraControlCore wrapped;

    /**
     * This call and the ones after it, up to prepareCapture, forward to wrapped in every mode.
     */
    @Override
    public final void clearControlConfig() {
        wrapped.clearControlConfig();
    }

    @Override
    public final ControlConfig getControlConfig() {
        return wrapped.getControlConfig();
    }

    @Override
    public final void addControlConfig(ControlConfig sessionConfig) {
        wrapped.addControlConfig(sessionConfig);
    }

    @Override
    public final void setControlHandler(ControlHandler impl) {
        wrapped.setControlHandler(impl);
    }

    @Override
    public final void decrementUseCount() {
        wrapped.decrementUseCount();
    }

    @Override
    public final void resetState() {
        wrapped.resetState();
    }

    @Override
    public final void incrementUseCount() {
        wrapped.incrementUseCount();
    }

    @Override
    public final void setCaptureTarget(CaptureTarget imageCapture) {
        wrapped.setCaptureTarget(imageCapture);
    }

    @Override
    public final void setTemplateType(int templateType) {
        wrapped.setTemplateType(templateType);
    }

    @Override
    public final com.google.common.util.concurrent.ListenableFuture prepareCapture(int templateType) {
        return wrapped.prepareCapture(templateType);
    }

    /**
     * Outside mode 1 the call forwards unchanged. In mode 1 flashType is not used, and allAsList
     * makes the result a future of a one-element list.
     */
    @Override
    public com.google.common.util.concurrent.ListenableFuture submitCaptureRequests(ArrayList captureConfigs, int templateType, int flashType) {
        com.google.common.util.concurrent.ListenableFuture result = null;
        switch (mode) {
            default:
                result = wrapped.submitCaptureRequests(captureConfigs, templateType, flashType);
                break;
            case 1:
                // Mode 1 accepts exactly one config. An empty list or two configs fail here with
                // IllegalArgumentException before anything is submitted.
                Preconditions.checkArgument(captureConfigs.size() == 1, "Only support one capture config.");
                // prepareCapture runs first, and both CaptureFutureStep stages share its future.
                // Stage 0 follows it, then CaptureRequestStep gets this control and the configs,
                // then stage 1 follows. Each transformAsync step runs after the one before it
                // completes.
                com.google.common.util.concurrent.ListenableFuture submitFuture = wrapped.prepareCapture(templateType);
                result = FutureUtils.allAsList((List) Collections.singletonList(
                        FutureUtils.transformAsync(
                                FutureUtils.transformAsync(
                                        FutureUtils.transformAsync(
                                                ChainedFuture.from(submitFuture),
                                                new CaptureFutureStep(submitFuture, 0),
                                                com.google.android.gms.internal.mlkit_vision_common.q_2.d()),
                                        new CaptureRequestStep(this, captureConfigs),
                                        com.google.android.gms.internal.mlkit_vision_common.q_2.d()),
                                new CaptureFutureStep(submitFuture, 1),
                                com.google.android.gms.internal.mlkit_vision_common.q_2.d())));
                break;
        }
        return result;
    }

    /**
     * In mode 0 the ratio goes to target; in every other mode it goes to wrapped. setLinearZoom,
     * setExposure, enableTorch and cancelFocusMetering follow the same rule.
     */
    @Override
    public com.google.common.util.concurrent.ListenableFuture setZoomRatio(float zoomRatio) {
        com.google.common.util.concurrent.ListenableFuture result = null;
        switch (mode) {
            default:
                result = wrapped.setZoomRatio(zoomRatio);
                break;
            case 0:
                result = ((CameraControlCore) target).setZoomRatio(zoomRatio);
                break;
        }
        return result;
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture setLinearZoom(float linearZoom) {
        com.google.common.util.concurrent.ListenableFuture result = null;
        switch (mode) {
            default:
                result = wrapped.setLinearZoom(linearZoom);
                break;
            case 0:
                result = ((CameraControlCore) target).setLinearZoom(linearZoom);
                break;
        }
        return result;
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture setExposure(int exposure) {
        com.google.common.util.concurrent.ListenableFuture result = null;
        switch (mode) {
            default:
                result = wrapped.setExposure(exposure);
                break;
            case 0:
                result = ((CameraControlCore) target).setExposure(exposure);
                break;
        }
        return result;
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture enableTorch(boolean enabled) {
        com.google.common.util.concurrent.ListenableFuture result = null;
        switch (mode) {
            default:
                result = wrapped.enableTorch(enabled);
                break;
            case 0:
                result = ((CameraControlCore) target).enableTorch(enabled);
                break;
        }
        return result;
    }

    /**
     * Mode 0 returns target itself, which is the control given to the constructor. Other modes ask
     * wrapped for its own implementation.
     */
    @Override
    public CameraControlCore getControlImplementation() {
        CameraControlCore result = null;
        switch (mode) {
            default:
                result = wrapped.getControlImplementation();
                break;
            case 0:
                result = (CameraControlCore) target;
                break;
        }
        return result;
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture cancelFocusMetering() {
        com.google.common.util.concurrent.ListenableFuture result = null;
        switch (mode) {
            default:
                result = wrapped.cancelFocusMetering();
                break;
            case 0:
                result = ((CameraControlCore) target).cancelFocusMetering();
                break;
        }
        return result;
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture startFocusMetering(androidx.camera.core.FocusMeteringAction meteringPoint) {
        com.google.common.util.concurrent.ListenableFuture result = null;
        switch (mode) {
            default:
                result = wrapped.startFocusMetering(meteringPoint);
                break;
            case 0:
                // Only mode 0 checks for a null action. It returns an ImmediateFuture holding an
                // IllegalStateException instead of calling target, while other modes pass null
                // straight to wrapped.
                if (meteringPoint == null) {
                    IllegalStateException e = new IllegalStateException("FocusMetering is not supported");
                    result = new ImmediateFuture(e, 1);
                    break;
                }
                result = ((CameraControlCore) target).startFocusMetering(meteringPoint);
                break;
        }
        return result;
    }
}
