/*
 * Splits a session description into lines and sorts them by their one-letter type. The s line sets
 * the session name, each m line appends a media entry with an empty control slot, and each a line
 * becomes either the latest media's control URI or a session attribute. Lines of any other type
 * are skipped.
 */
package rtsp;

import androidx.media3.common.ParserException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A minimal session description parse: session attributes, the media lines and their control URIs. */
public final class SdpParser {
    private SdpParser() {
    }

    public static Description parse(String body) throws ParserException {
        Description d = new Description();
        // Accepts CRLF or LF line ends; a blank line is skipped, while any other line whose second
        // character is not '=' fails the whole parse.
        for (String line : body.split("\r?\n")) {
            if (line.isEmpty()) continue;
            if (line.length() < 2 || line.charAt(1) != '=') throw ParserException.b("Malformed SDP line: " + line, null);
            String value = line.substring(2);
            switch (line.charAt(0)) {
                case 'm': d.media.add(value); d.mediaControls.add(null); break;
                case 'a': {
                    int colon = value.indexOf(':');
                    // A control attribute before the first m line is kept as the session attribute
                    // "control" instead. For "m=video 0 RTP/AVP 96" followed by
                    // "a=control:trackID=1", mediaControls[0] becomes "trackID=1".
                    if (!d.media.isEmpty() && value.startsWith("control:")) {
                        d.mediaControls.set(d.media.size() - 1, value.substring(8));
                        break;
                    }
                    // An attribute without a colon maps to "". A repeated key keeps its first
                    // position but takes the later value.
                    d.attributes.put(colon < 0 ? value : value.substring(0, colon), colon < 0 ? "" : value.substring(colon + 1));
                    break;
                }
                case 's': d.sessionName = value; break;
                default: break;
            }
        }
        return d;
    }

    public static final class Description {
        public String sessionName = "";
        public final Map<String, String> attributes = new LinkedHashMap<>();
        public final List<String> media = new ArrayList<>();
        /** The control URI of each media line (null where it has none). */
        public final List<String> mediaControls = new ArrayList<>();
    }
}
