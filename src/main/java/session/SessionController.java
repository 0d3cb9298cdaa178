package session;

/** Prepares a session before work runs under its state's lock. */
public interface SessionController {
    void prepare();
}
