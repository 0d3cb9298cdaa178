package capture;

import java.util.List;

/** The stages of one capture request and whether the request is already closed. */
public final class CaptureBundle {
    public final State state = new State();
    public final List<Object> stages;

    public CaptureBundle(List<Object> stages) {
        this.stages = stages;
    }

    public static final class State {
        public volatile boolean closed;
    }
}
