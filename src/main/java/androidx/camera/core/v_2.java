package androidx.camera.core;

import androidx.lifecycle.k0_2;

/** A camera's information: f() 0 when it can focus, p() its state as observers follow it. */
public interface v_2 {
    int f();

    k0_2 p();

    /** Whether the camera has a flash unit. */
    boolean h();

    /** Whether the camera can capture with zero shutter lag. */
    boolean l();

    /** The zoom state as observers follow it. */
    androidx.lifecycle.LiveData m();

    /** The exposure compensation state. */
    ExposureState o();

    /** The torch state as observers follow it. */
    androidx.lifecycle.LiveData w();
}
