package detector;

import java.util.List;

import protocol.Request2;

/** Runs requests on an on-device model through its delegate. */
public class ModelRunner {
    public final Delegate delegate;

    public ModelRunner(Delegate delegate) {
        this.delegate = delegate;
    }

    /** The model itself: the results of one request. */
    public interface Delegate {
        List<?> execute(Request2 request);
    }
}
