package session;

/** A session's state: lock guards it, refresh() brings it up to date (counted in version). */
public class SessionState {
    public final Object lock = new Object();
    public int version;

    public void refresh() {
        version++;
    }
}
