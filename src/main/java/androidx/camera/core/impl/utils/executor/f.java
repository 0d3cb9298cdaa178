package androidx.camera.core.impl.utils.executor;

import java.util.concurrent.ScheduledExecutorService;

/** The scheduled executor that timeouts run on. */
public interface f extends ScheduledExecutorService {
}
