package callbacks;

/** Holds a state code; update() replaces it (DispatchRunnable 17 resets it to 0). */
public class CallbackHolder {
    public volatile int state;

    public void update(int state) {
        this.state = state;
    }
}
