package rtsp;

import java.io.IOException;

/** Opens the data channel of a track. */
public interface ChannelFactory {
    Channel openChannel(int trackId) throws IOException;

    /** The factory to try when this one's channels get no data, or null. */
    default ChannelFactory createFallbackFactory() {
        return null;
    }
}
