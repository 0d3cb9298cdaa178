package rtsp;

import android.net.Uri;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import holder.ListenerHolder;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An RTSP session's client side: the request sender, the requests waiting for replies (by CSeq),
 * the session state (-1 closed, 0 init, 1 ready, 2 playing), the credentials from the URI and the
 * challenge they answer, and the tracks left to set up.
 */
public class RtspClient {
    public interface SessionErrorListener {
        void onSessionError(String message, Throwable cause);
    }

    public interface PlaybackListener {
        void onPlaybackStarted(long startPositionUs, ImmutableList<?> trackTiming);

        void onPlaybackError(Exception error);
    }

    public final Sender sender = new Sender();
    public final Map<Integer, PendingRequest> pendingRequests = new HashMap<>();
    public final SessionErrorListener errorListener;
    public final PlaybackListener listener;
    public final MessageChannel messageChannel;
    public final String userAgent;
    public final ArrayDeque<Uri> tracksToSetUp = new ArrayDeque<>();
    public int state;
    public Uri uri;
    public RtspParser.UserInfo credentials;
    public RtspParser.AuthInfo authInfo;
    public boolean authRetried;
    public String sessionId;
    public long sessionTimeoutMs = 60_000L;
    public long pendingSeekPositionUs = -9223372036854775807L;
    public KeepAliveTask keepAliveTask;

    public RtspClient(Uri uri, String userAgent, MessageChannel channel, SessionErrorListener errors, PlaybackListener listener) {
        this.uri = uri;
        this.userAgent = userAgent;
        this.messageChannel = channel;
        this.errorListener = errors;
        this.listener = listener;
        this.credentials = RtspParser.parseUserInfo(uri);
    }

    /** Starts the session with OPTIONS. */
    public void start() {
        sender.send(sender.buildRequest(4, sessionId, ImmutableMap.of(), uri));
    }

    /** SETUP of the next track over TCP, or PLAY from the start once every track is set up. */
    public void setupNextTrack() {
        Uri track = tracksToSetUp.poll();
        if (track != null) {
            sender.send(sender.buildRequest(10, sessionId,
                    ImmutableMap.of("Transport", "RTP/AVP/TCP;unicast;interleaved=" + 2 * pendingRequests.size() + "-"
                            + (2 * pendingRequests.size() + 1)), track));
        } else {
            sender.send(sender.buildRequest(6, sessionId, ImmutableMap.of("Range", "npt=0.000-"), uri));
        }
    }

    /** A failure while playing goes to the playback listener, before that to the session listener. */
    public static void dispatchError(RtspClient client, Exception error) {
        if (client.state == 2) {
            client.listener.onPlaybackError(error);
        } else {
            client.errorListener.onSessionError(error.getMessage(), error);
        }
    }

    /** Builds and sends requests; number is the next CSeq, value the client it sends for. */
    public final class Sender {
        public int number;
        public final Object value = RtspClient.this;
        private PendingRequest last;

        public PendingRequest buildRequest(int method, String sessionId, Map<String, String> headers, Uri uri) {
            ListenerHolder builder = new ListenerHolder(userAgent, sessionId, number++);
            if (credentials != null && authInfo != null) {
                builder.add("Authorization", authInfo.authorization(credentials, uri, method));
            }
            builder.addAll(headers);
            return new PendingRequest(uri, method, new RtspHeaders(builder), "");
        }

        public void send(PendingRequest request) {
            int cseq = Integer.parseInt(request.headers.get("CSeq"));
            pendingRequests.put(cseq, request);
            last = request;
            messageChannel.sendLines(RtspParser.toLines(request));
        }

        /** Sends the last request again with a new CSeq (and the credentials, once challenged). */
        public void resendLast() {
            if (last == null) return;
            Map<String, String> headers = new java.util.LinkedHashMap<>();
            for (String name : last.headers.values.f.j_3()) {
                if (!name.equals("CSeq") && !name.equals("User-Agent") && !name.equals("Session")
                        && !name.equals("Authorization")) {
                    headers.put(name, last.headers.get(name));
                }
            }
            send(buildRequest(last.method, sessionId, headers, last.uri));
        }
    }
}
