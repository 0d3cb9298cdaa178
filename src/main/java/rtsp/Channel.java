package rtsp;

import androidx.media3.datasource.DataSource;

/** The data channel of one RTSP track: a source of RTP packets on a local port. */
public interface Channel extends DataSource {
    /** The local port, or -1 when the channel has none. */
    int getLocalPort();
}
