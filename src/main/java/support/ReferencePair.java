package support;

/** Two references that DispatchRunnable 24 lets go of. */
public final class ReferencePair {
    public Object first;
    public Object second;

    public ReferencePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
