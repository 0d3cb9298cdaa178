package seek;

/** A timestamp seeker of a stream: finds where a target timestamp lies in the next window, then is reset. */
public interface DeviceWatchPlugin {
    SearchResult findSeekPosition(StreamInput input, long targetTimestamp);

    void writePadding();
}
