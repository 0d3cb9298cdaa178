package mediasource;

/** An event of a media source. */
public final class SourceEvent {
    public final int type;

    public SourceEvent(int type) {
        this.type = type;
    }
}
