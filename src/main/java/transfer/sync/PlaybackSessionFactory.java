package transfer.sync;

/** A player's id: sessionIdHolder holds the platform log session id that its metrics go under. */
public class PlaybackSessionFactory {
    public final SessionIdHolder sessionIdHolder = new SessionIdHolder();

    public static final class SessionIdHolder {
        /** A LogSessionId; none until a metrics session is registered. */
        public Object sessionId = android.media.metrics.LogSessionId.LOG_SESSION_ID_NONE;
    }
}
