package androidx.activity;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/** A camera control step run on the camera's executor; kind 4 sets the exposure index and completes with it. */
public class CameraControlStep implements Runnable {
    public final Object control;
    public final CallbackToFutureAdapter.Completer<Integer> completer;
    public final int code;
    public final int kind;

    public CameraControlStep(Object control, CallbackToFutureAdapter.Completer<Integer> completer, int code, int kind) {
        this.control = control;
        this.completer = completer;
        this.code = code;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 4) {
            completer.set(code);
        }
    }
}
