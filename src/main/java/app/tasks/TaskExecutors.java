package app.tasks;

import androidx.camera.core.impl.utils.executor.c_2;

public final class TaskExecutors {
    public static final TaskExecutors instance = new TaskExecutors();
    public static final int corePoolSize;
    public static final int maxPoolSize;
    public final c_2 serialExecutor = new c_2(1);

    static {
        // Sizes follow the core count: 4 cores give a core size of 5 and a max of 9.
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        corePoolSize = availableProcessors + 1;
        maxPoolSize = availableProcessors * 2 + 1;
    }
}
