/*
 * Presents a camera-info provider together with its settings, and answers each info query shown
 * here by delegating to the provider. The constructor passes the provider to the forwarding base
 * class and also keeps both objects in public final fields.
 */
package app.camera2;

public final class CameraConfigWrapper extends CameraInfoForwarder {
    public final CameraInfoProvider camera;
    public final CameraSettings config;

    public CameraConfigWrapper(CameraInfoProvider camera, CameraSettings config) {
        // The base class is given the same provider that the overrides below call.
        super(camera);
        this.camera = camera;
        this.config = config;
        // The option values are read but not kept.
        config.getProcessor();
        config.retrieveOption(CameraSettings.POSTVIEW_SUPPORTED, Boolean.FALSE);
        config.retrieveOption(CameraSettings.PROCESS_PROGRESS_SUPPORTED, Boolean.FALSE);
    }

    @Override
    public final CameraInfoProvider getInfoImplementation() {
        // Returns the wrapped provider, not this wrapper, so callers that unwrap reach the
        // underlying implementation.
        return this.camera;
    }

    @Override
    public final boolean h() {
        return this.camera.h();
    }

    @Override
    public final boolean l() {
        return cameraInfo.l();
    }

    @Override
    public final androidx.lifecycle.LiveData m() {
        return this.camera.m();
    }

    @Override
    public final androidx.camera.core.ExposureState o() {
        return this.camera.o();
    }

    @Override
    public final androidx.lifecycle.LiveData w() {
        return this.camera.w();
    }
}
