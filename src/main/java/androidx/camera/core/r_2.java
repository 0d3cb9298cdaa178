package androidx.camera.core;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A camera executor: b the thread pool it runs on, a the lock its shutdown is taken under. */
public class r_2 implements Executor {
    public final Object a = new Object();
    public final ExecutorService b = Executors.newSingleThreadExecutor();

    @Override
    public void execute(Runnable command) {
        b.execute(command);
    }
}
