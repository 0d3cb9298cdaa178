package l1;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** Future helpers. */
public final class l_2 {
    private l_2() {
    }

    /** The value of a future that must already be done, waiting through interrupts. */
    public static Object c(Future<?> future) throws ExecutionException {
        if (!future.isDone()) {
            throw new IllegalStateException("Future was expected to be done: " + future);
        }
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
