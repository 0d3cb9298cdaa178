package holder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builder of RTSP headers: names in the order first added, each with its values. The
 * (userAgent, sessionId, cseq) form starts with the headers every message carries.
 */
public class ListenerHolder {
    public final LinkedHashMap<String, List<String>> entries;

    public ListenerHolder(int expectedSize) {
        entries = new LinkedHashMap<>(expectedSize);
    }

    public ListenerHolder(String userAgent, String sessionId, int cseq) {
        this(4);
        add("User-Agent", userAgent);
        add("CSeq", String.valueOf(cseq));
        if (sessionId != null) {
            add("Session", sessionId);
        }
    }

    public ListenerHolder add(String name, String value) {
        entries.computeIfAbsent(rtsp.RtspHeaders.normalize(name.trim()), k -> new ArrayList<>()).add(value.trim());
        return this;
    }

    public ListenerHolder addAll(Map<String, String> headers) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            add(e.getKey(), e.getValue());
        }
        return this;
    }

    /** Adds "Name: value" lines; a line without a colon is skipped. */
    public ListenerHolder addLines(List<String> lines) {
        for (String line : lines) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                add(line.substring(0, colon), line.substring(colon + 1));
            }
        }
        return this;
    }
}
