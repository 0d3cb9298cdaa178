package analytics;

/** When and where in the playback an analytics event happened. */
public class AnalyticsEvent {
}
