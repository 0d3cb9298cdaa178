package androidx.camera.core;

import app.camera2.CallbackResult;

/** A capture event that a ResultCallback is handed. */
public class w1_2 implements CallbackResult {
}
