package app.bytes;

import android.os.Handler;
import android.os.Looper;

/** A Handler on the given looper that runs what its owner posts; kind tells which owner. */
public final class LooperHandler extends Handler {
    public final int kind;
    public final boolean async;

    public LooperHandler(Looper looper, int kind, boolean async) {
        super(looper);
        this.kind = kind;
        this.async = async;
    }
}
