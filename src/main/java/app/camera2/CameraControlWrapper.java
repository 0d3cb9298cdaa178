/*
 * Camera interface that combines control and info access. Implementers must supply the control
 * core, the info provider, single and repeating capture configs, and release. Settings, autofocus,
 * torch and reset default to doing nothing.
 */
package app.camera2;

import androidx.camera.core.u2;

import java.util.ArrayList;
import java.util.Collection;

public interface CameraControlWrapper extends androidx.camera.core.m, u2 {
    @Override
    default androidx.camera.core.n a() {
        return getCameraControl();
    }

    CameraControlCore getCameraControl();

    /**
     * Defaults to the shared empty settings. setCameraConfig ignores its argument by default, so
     * an implementer must override both methods to keep real settings.
     */
    default CameraSettings getCameraConfig() {
        return EmptyCameraSettings.INSTANCE;
    }

    default void setCameraConfig(CameraSettings cameraConfig) {

    }

    @Override
    default androidx.camera.core.v_2 getCameraInfo() {
        return getCameraInfoInternal();
    }

    CameraInfoProvider getCameraInfoInternal();

    default boolean isFocusAvailable() {
        return getCameraInfo().f() == 0;
    }

    /**
     * Reports zoom support unconditionally unless overridden.
     */
    default boolean isZoomSupported() {
        return true;
    }

    default void setAutoFocus(boolean autoFocus) {

    }

    default void setTorchEnabled(boolean enable) {

    }

    void setCaptureConfigs(Collection captureConfigs);

    void setRepeatingCaptureConfigs(ArrayList repeatingCaptureConfigs);

    default void resetCamera() {

    }

    com.google.common.util.concurrent.ListenableFuture release();
}
