package androidx.camera.core.impl.utils.executor;

import java.util.concurrent.Executor;

/** Executor chosen by kind; kind 1 runs each task at once on the calling thread. */
public final class c_2 implements Executor {
    public final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
