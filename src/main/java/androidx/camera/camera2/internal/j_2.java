package androidx.camera.camera2.internal;

import androidx.concurrent.futures.FutureResolver;

/** Kind 1: updates the control's session and waits until a capture result carries the update. */
public final class j_2 implements FutureResolver {
    public final r_2 control;
    public final int kind;

    public j_2(r_2 control, int kind) {
        this.control = control;
        this.kind = kind;
    }

    @Override
    public Object attachCompleter(androidx.concurrent.futures.FutureCompleter completer) {
        return new l_2(control, control.t()).attachCompleter(completer);
    }
}
