package dev.renravex.mobile_scanner;

import androidx.camera.core.s2_2;

import io.flutter.view.TextureRegistry;

/**
 * Surface producer callback that ignores availability and only acts on cleanup.
 */
public final class j_2 implements TextureRegistry.SurfaceProducer.Callback {

    public final s2_2 a;

    public j_2(s2_2 a) {
        this.a = a;
    }

    @Override
    public final void onSurfaceAvailable() {
    }

    @Override
    public final void onSurfaceCleanup() {
        s2_2 cameraController = this.a;
        // Calls d() on the controller before clearing its k reference.
        cameraController.d();
        cameraController.k.set(null);
    }

}
