package com.google.mlkit.common.sdkinternal;

import androidx.compose.foundation.lazy.layout.y0_2;

/** Kind 3: runs one queued runnable of a serial queue (y0_2 kind 4), then starts the next one. */
public final class m implements Runnable {
    private final Object owner;
    private final Runnable runnable;
    private final int kind;

    public m(Object owner, Runnable runnable, int kind) {
        this.owner = owner;
        this.runnable = runnable;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } finally {
            ((y0_2) owner).k();
        }
    }
}
