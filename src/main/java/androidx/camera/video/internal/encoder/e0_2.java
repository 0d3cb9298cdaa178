package androidx.camera.video.internal.encoder;

import java.util.concurrent.Executor;

/** The app's encoder: r its clock, i its executor, b(code, message, t) reports an encode error. */
public class e0_2 {
    public final TimeProvider r;
    public final Executor i;
    public int errorCode = -1;
    public String errorMessage;
    public Throwable error;

    public e0_2(TimeProvider clock, Executor executor) {
        this.r = clock;
        this.i = executor;
    }

    public void b(int code, String message, Throwable t) {
        errorCode = code;
        errorMessage = message;
        error = t;
    }
}
