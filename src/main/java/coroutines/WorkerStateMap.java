/*
 * Builds, once at class load, an array indexed by CoroutineScheduler.WorkerState ordinal. Its
 * entries are the switch case labels 1 to 5 for the five states named below.
 */
package coroutines;

import kotlinx.coroutines.scheduling.CoroutineScheduler;

/**
 * Lookup table from worker state ordinals to switch case labels.
 */
public abstract class WorkerStateMap {
    public static final int[] $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState;

    static {
        // Sized from values().length so every ordinal fits; a state not assigned below keeps 0,
        // which matches no case label.
        int[] mapping = new int[CoroutineScheduler.WorkerState.values().length];
        // Each assignment has its own try block, so a state missing from the runtime enum
        // (NoSuchFieldError) only leaves its slot at 0 and does not stop class initialization.
        try {
            mapping[CoroutineScheduler.WorkerState.PARKING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CoroutineScheduler.WorkerState.BLOCKING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CoroutineScheduler.WorkerState.CPU_ACQUIRED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CoroutineScheduler.WorkerState.DORMANT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CoroutineScheduler.WorkerState.TERMINATED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState = mapping;
    }
}
