package androidx.camera.core;

import androidx.lifecycle.k0_2;

/** A camera's information: f() 0 when it can focus, p() its state as observers follow it. */
public interface v_2 {
    int f();

    k0_2 p();
}
