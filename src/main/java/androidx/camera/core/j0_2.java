package androidx.camera.core;

import app.camera2.MutableConfig;

/** A builder whose options can still be written (d). */
public interface j0_2 {
    MutableConfig d();
}
