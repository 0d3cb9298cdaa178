/*
 * Carries one audio event's payload to SinkRenderer's dispatcher listener; the first constructor
 * fixes kind 0 for an underrun, and the second takes a kind together with the released-track info.
 */
package audio;

/** One audio event, run on the dispatcher's handler: an underrun, or a released track (kind 3). */
public final class DispatchTask implements Runnable {
    private final SinkRenderer.EventDispatcher dispatcher;
    private final int kind;
    private final int bufferSize;
    private final long bufferSizeMs;
    private final long elapsedSinceLastFeedMs;
    private final ReleasedTrackInfo info;

    public DispatchTask(SinkRenderer.EventDispatcher dispatcher, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        this.dispatcher = dispatcher;
        this.kind = 0;
        this.bufferSize = bufferSize;
        this.bufferSizeMs = bufferSizeMs;
        this.elapsedSinceLastFeedMs = elapsedSinceLastFeedMs;
        this.info = null;
    }

    /**
     * In run, only kind 3 leads to onTrackReleased; any other kind passed here reports an underrun
     * with all sizes zero.
     */
    public DispatchTask(SinkRenderer.EventDispatcher dispatcher, ReleasedTrackInfo info, int kind) {
        this.dispatcher = dispatcher;
        this.kind = kind;
        this.bufferSize = 0;
        this.bufferSizeMs = 0;
        this.elapsedSinceLastFeedMs = 0;
        this.info = info;
    }

    @Override
    public void run() {
        // With no listener set, the event is dropped without a call.
        if (dispatcher.listener == null) {
            return;
        }
        if (kind == 3) {
            dispatcher.listener.onTrackReleased(info);
        } else {
            dispatcher.listener.onUnderrun(bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
        }
    }
}
