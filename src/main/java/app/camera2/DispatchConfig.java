/*
 * Pairs the executor and observer that a value dispatcher needs; both are set once as final
 * fields.
 */
package app.camera2;

import java.util.concurrent.Executor;

public final class DispatchConfig {
    public final Executor executor;
    public final ValueObserver observer;

    public DispatchConfig(Executor executor, ValueObserver observer) {
        this.executor = executor;
        this.observer = observer;
    }
}
