package analytics

/** One playback analytics event, told to each analytics listener; [kind] says which. */
class AnalyticsEvent(@JvmField val kind: Int)
