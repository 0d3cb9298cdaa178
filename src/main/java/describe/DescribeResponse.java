package describe;

import rtsp.RtspHeaders;
import rtsp.SdpParser;

/** A DESCRIBE reply: its headers and the session description it carries. */
public class DescribeResponse {
    public final RtspHeaders headers;
    public final SdpParser.Description sdp;
    public final boolean fromAnnounce;

    public DescribeResponse(RtspHeaders headers, SdpParser.Description sdp, boolean fromAnnounce) {
        this.headers = headers;
        this.sdp = sdp;
        this.fromAnnounce = fromAnnounce;
    }
}
