package analytics;

/** When and where in the playback an analytics event happened; kind says which event it goes with. */
public class AnalyticsEvent {
    public final int kind;

    public AnalyticsEvent() {
        this(0);
    }

    public AnalyticsEvent(int kind) {
        this.kind = kind;
    }
}
