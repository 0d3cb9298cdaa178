/*
 * Splits an RTP-Info value into one Info per comma-separated track, each read from
 * semicolon-separated name=value attributes.
 */
package rtsp;

import android.net.Uri;

import androidx.media3.common.ParserException;

import com.google.common.collect.ImmutableList;

/** Parses an RTP-Info header: per track its URI, sequence number and RTP timestamp. */
public final class RtpInfoParser {
    private RtpInfoParser() {
    }

    public static ImmutableList<Info> parse(Uri session, String value) throws ParserException {
        ImmutableList.Builder<Info> infos = ImmutableList.builder();
        for (String track : value.split(",")) {
            Uri uri = null;
            // When seq or rtptime is absent, that field of the Info stays -1.
            int seq = -1;
            long rtptime = -1;
            for (String attr : track.trim().split(";")) {
                // Splitting at the first '=' keeps a value such as trackID=1 whole; an attribute
                // with no '=' rejects the whole header, and unknown names are ignored.
                int eq = attr.indexOf('=');
                if (eq < 0) throw ParserException.b(attr, null);
                String name = attr.substring(0, eq).trim(), v = attr.substring(eq + 1).trim();
                try {
                    // Example: url=trackID=1 is relative, so it becomes a path segment appended to
                    // the session URI; an absolute url is used as is.
                    if (name.equals("url")) uri = Uri.parse(v).isRelative() ? session.buildUpon().appendEncodedPath(v).build() : Uri.parse(v);
                    else if (name.equals("seq")) seq = Integer.parseInt(v);
                    else if (name.equals("rtptime")) rtptime = Long.parseLong(v);
                } catch (NumberFormatException e) {
                    throw ParserException.b(attr, e);
                }
            }
            // Each track must name its url, or the header is rejected.
            if (uri == null) throw ParserException.b(track, null);
            infos.add(new Info(uri, seq, rtptime));
        }
        return infos.build();
    }

    public static final class Info {
        public final Uri uri;
        public final int sequenceNumber;
        public final long rtpTimestamp;

        Info(Uri uri, int sequenceNumber, long rtpTimestamp) {
            this.uri = uri;
            this.sequenceNumber = sequenceNumber;
            this.rtpTimestamp = rtpTimestamp;
        }
    }
}
