package playerimpl

import analytics.AnalyticsEvent
import android.os.SystemClock
import androidx.media3.exoplayer.source.b0_2
import java.util.concurrent.CopyOnWriteArrayList

/** A renderer's listener inside the player: [player] is whose analytics and listeners hear of its events. */
class PlayerListener(@JvmField val player: Player) {

    /** The player's analytics collector and its own listeners (each told a [PlaybackEvent]). */
    class Player(@JvmField val analytics: Analytics) {
        @JvmField val listeners = CopyOnWriteArrayList<(PlaybackEvent) -> Unit>()
    }

    /** The analytics collector: each dispatched event goes to every listener with its time and id. */
    class Analytics(@JvmField val periodQueue: PeriodQueue) {
        @JvmField val listeners = CopyOnWriteArrayList<(Long, Int, AnalyticsEvent) -> Unit>()

        /** The time of an event in [period] (or none): the elapsed real time now. */
        fun eventTimeFor(period: b0_2?): Long = SystemClock.elapsedRealtime()

        fun dispatch(eventTime: Long, eventId: Int, event: AnalyticsEvent) {
            for (listener in listeners) {
                listener(eventTime, eventId, event)
            }
        }
    }

    /** The periods the player holds; readingPeriod is the one its renderers read. */
    class PeriodQueue {
        @JvmField var readingPeriod: b0_2? = null
    }
}
