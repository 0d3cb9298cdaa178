package audio;

import android.os.Handler;

import renderer.BaseRenderer;

/** The audio renderer that owns a TrackSink and hands its events to the player's listener. */
public class SinkRenderer extends BaseRenderer {
    /** Posts audio events to the listener on the handler's thread. */
    public static final class EventDispatcher {
        public interface Listener {
            void onUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);

            void onTrackReleased(ReleasedTrackInfo info);
        }

        public final Handler handler;
        public final Listener listener;

        public EventDispatcher(Handler handler, Listener listener) {
            this.handler = handler;
            this.listener = listener;
        }
    }

    public interface WakeupListener {
        void onWakeup();
    }

    public final EventDispatcher eventDispatcher;
    public WakeupListener wakeupListener;

    public SinkRenderer(EventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }
}
