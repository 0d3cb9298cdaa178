package com.google.android.gms.internal.mlkit_vision_common;

import com.google.android.gms.tasks.Task;
import kg.CompletableTask;

/** Task helpers. */
public final class b0_2 {
    private b0_2() {
    }

    /** Stores each virtual view's translation response with the content capture manager. */
    public static void b(androidx.compose.ui.contentcapture.c_2 manager, android.util.LongSparseArray<?> responses) {
        for (int i = 0; i < responses.size(); i++) {
            manager.translations.put(responses.keyAt(i), responses.valueAt(i));
        }
    }

    /** A task already completed with result. */
    public static Task<Object> d(Object result) {
        CompletableTask task = new CompletableTask();
        task.setResult(result);
        return task;
    }
}
