package androidx.camera.camera2.internal;

import androidx.concurrent.futures.FutureCompleter;

/** A request-complete listener: c completes when the request does; b is the capture callback it hands the session's results to. */
public class p_2 {
    public Object b;
    public FutureCompleter<Object> c;
}
