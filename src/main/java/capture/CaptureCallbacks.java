/*
 * Holds the consumer that capture errors are passed to, fixed at construction.
 */
package capture;

import java.util.function.Consumer;

/** Where capture errors are sent. */
public final class CaptureCallbacks {
    public final Consumer<CaptureError> errorSink;

    public CaptureCallbacks(Consumer<CaptureError> errorSink) {
        this.errorSink = errorSink;
    }
}
