package rtsp;

import java.io.OutputStream;

/** Writes RTSP bytes to the connection's output. */
public class SocketWriter {
    public final OutputStream output;

    public SocketWriter(OutputStream output) {
        this.output = output;
    }
}
