/*
 * Holds a fixed snapshot of the headers a ListenerHolder collected, in their insertion order, and
 * looks them up by name. Values and Names are two views of the same map: one gives a name's
 * values, the other lists the names. get normalizes the requested name before looking it up.
 */
package rtsp;

import holder.ListenerHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** RTSP headers by standard name; values.o_3(name) lists a header's values, values.f its names. */
public class RtspHeaders {
    /**
     * Matching is case-insensitive, so normalize maps "cseq" to "CSeq".
     */
    private static final String[] STANDARD = {
            "Accept", "Allow", "Authorization", "Bandwidth", "Blocksize", "Cache-Control", "Connection",
            "Content-Base", "Content-Encoding", "Content-Language", "Content-Length", "Content-Location",
            "Content-Type", "CSeq", "Date", "Expires", "Location", "Proxy-Authenticate", "Proxy-Require",
            "Public", "Range", "RTP-Info", "RTCP-Interval", "Scale", "Session", "Speed", "Supported",
            "Timestamp", "Transport", "User-Agent", "Via", "WWW-Authenticate"};

    public final Values values;

    public RtspHeaders(ListenerHolder builder) {
        LinkedHashMap<String, List<String>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : builder.entries.entrySet()) {
            // Each list is copied and wrapped, so later changes to the builder do not reach these
            // headers.
            copy.put(e.getKey(), Collections.unmodifiableList(new ArrayList<>(e.getValue())));
        }
        values = new Values(copy);
    }

    /** The standard spelling of a header name (matched ignoring case), else the name as given. */
    public static String normalize(String name) {
        for (String standard : STANDARD) {
            if (standard.equalsIgnoreCase(name)) {
                return standard;
            }
        }
        return name;
    }

    /** The first value of the header, or null. */
    public String get(String name) {
        // Stored keys are not normalized, so get finds a header only when it was added under its
        // standard spelling or, for other names, under the exact same name.
        List<String> list = values.o_3(normalize(name));
        return list.isEmpty() ? null : list.get(0);
    }

    public static final class Values {
        public final Names f;
        private final Map<String, List<String>> map;

        Values(Map<String, List<String>> map) {
            this.map = map;
            this.f = new Names(map);
        }

        public List<String> o_3(String name) {
            List<String> list = map.get(name);
            // An absent name gives an empty list, never null.
            return list == null ? Collections.emptyList() : list;
        }
    }

    /** j_3() is the header names, in the order they were added. */
    public static final class Names {
        private final Map<String, List<String>> map;

        Names(Map<String, List<String>> map) {
            this.map = map;
        }

        public com.google.common.collect.ImmutableSet<String> j_3() {
            // The copy keeps the map's insertion order, so toLines writes headers in the order
            // they were added.
            return com.google.common.collect.ImmutableSet.copyOf(map.keySet());
        }
    }
}
