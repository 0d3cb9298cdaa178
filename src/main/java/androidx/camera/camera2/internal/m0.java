package androidx.camera.camera2.internal;

import app.camera.Camera2CameraInfoHolder;
import app.camera2.CameraInfoProvider;

/** The Camera2 camera info; c is the holder that hands it to callers of Camera2CameraInfoHolder.from. */
public abstract class m0 implements CameraInfoProvider {
    public final Camera2CameraInfoHolder c = new Camera2CameraInfoHolder();

    protected m0() {
        c.impl = this;
    }
}
