/*
 * Groups the RTSP source's checked IO exceptions.
 */
package androidx.media3.exoplayer.rtsp;

import java.io.IOException;

/** The RTSP source's errors (the app's copy holds only these). */
public final class RtspMediaSource {
    /**
     * The private constructor keeps the outer class from being instantiated.
     */
    private RtspMediaSource() {
    }

    public static class RtspPlaybackException extends IOException {
        public RtspPlaybackException(String message) {
            super(message);
        }

        public RtspPlaybackException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * This extends RtspPlaybackException, so a catch of RtspPlaybackException also takes the
     * UDP-transport failure.
     */
    public static final class RtspUdpUnsupportedTransportException extends RtspPlaybackException {
        public RtspUdpUnsupportedTransportException(String message) {
            super(message);
        }
    }
}
