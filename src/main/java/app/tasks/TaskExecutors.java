package app.tasks;

import androidx.camera.core.impl.utils.executor.CameraXExecutors;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    public static final TaskExecutors instance = new TaskExecutors();
    public static final int corePoolSize;
    public static final int maxPoolSize;
    public final Executor serialExecutor = CameraXExecutors.directExecutor();

    static {
        // Sizes follow the core count: 4 cores give a core size of 5 and a max of 9.
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        corePoolSize = availableProcessors + 1;
        maxPoolSize = availableProcessors * 2 + 1;
    }
}
