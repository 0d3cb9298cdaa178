package capture;

/** A running capture: its session, and the holder whose c is the request's CaptureCallbacks. */
public final class CaptureTask {
    public final Session session;
    public final Holder callbackHolder;

    public CaptureTask(Session session, Holder callbackHolder) {
        this.session = session;
        this.callbackHolder = callbackHolder;
    }

    public interface Session {
        void finish();
    }

    public static final class Holder {
        public Object c;

        public Holder(Object c) {
            this.c = c;
        }
    }
}
