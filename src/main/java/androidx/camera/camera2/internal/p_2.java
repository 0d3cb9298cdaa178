package androidx.camera.camera2.internal;

import androidx.concurrent.futures.j_2;

/** A request-complete listener: c completes when the request does. */
public class p_2 {
    public j_2<Object> c;
}
