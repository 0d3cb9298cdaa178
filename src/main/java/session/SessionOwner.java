package session;

import java.util.concurrent.atomic.AtomicReference;

/** Resolves an input against its config; the latest result waits in pendingResult. */
public interface SessionOwner {
    AtomicReference<Object> getPendingResult();

    Object getConfig();

    Object resolve(androidx.compose.foundation.text.input.internal.n input, Object config, int flags);
}
