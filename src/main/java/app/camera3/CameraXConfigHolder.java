/*
 * Implements c0_2 by returning the d0_2 config given at construction on every getCameraXConfig
 * call.
 */
package app.camera3;

import androidx.camera.core.c0_2;
import androidx.camera.core.d0_2;

public final class CameraXConfigHolder implements c0_2 {
    public final d0_2 cameraXConfig;

    public CameraXConfigHolder(d0_2 cameraXConfig) {
        this.cameraXConfig = cameraXConfig;
    }

    @Override
    public final d0_2 getCameraXConfig() {
        return cameraXConfig;
    }
}
