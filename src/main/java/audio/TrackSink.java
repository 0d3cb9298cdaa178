package audio;

import android.media.AudioTrack;

import java.util.concurrent.atomic.AtomicInteger;

/** The audio renderer's AudioTrack output: the state its track event callbacks read. */
public final class TrackSink {
    public static final AtomicInteger pendingReleaseCount = new AtomicInteger();

    /** The output configuration: b is the frame size in bytes (-1 when not frame based), e the TrackParams. */
    public static final class Config {
        public final int b;
        public final Object e;

        public Config(int b, Object e) {
            this.b = b;
            this.e = e;
        }
    }

    public static final class Handle {
        public final AudioTrack track;

        public Handle(AudioTrack track) {
            this.track = track;
        }
    }

    /** The renderer that listens to this sink. */
    public static final class Listener {
        public final Object owner;

        public Listener(Object owner) {
            this.owner = owner;
        }
    }

    public TrackEventCallback eventCallback;
    public Listener listener;
    public Config trackConfig;
    public Handle trackHandle;
    public long lastFeedTimeMs;
    public boolean playing;
    public boolean tornDown;
}
