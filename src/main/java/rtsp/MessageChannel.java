package rtsp;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The RTSP connection's sending side: sendLines writes one message, lines joined by CRLF. */
public class MessageChannel {
    private final SocketWriter writer;

    public MessageChannel(SocketWriter writer) {
        this.writer = writer;
    }

    public void sendLines(List<String> lines) {
        String message = String.join(RtspParser.lineSeparator, lines);
        try {
            synchronized (writer) {
                writer.output.write(message.getBytes(StandardCharsets.UTF_8));
                writer.output.flush();
            }
        } catch (IOException e) {
            // The reader sees the closed connection and reports it.
        }
    }
}
