package playerevents

import playerimpl.PlaybackEvent

/** Posts a renderer's events to its [listener] (a [playerimpl.PlayerListener]). */
class EventDispatcher(@JvmField val listener: Any?) {
    companion object {
        @JvmStatic
        fun notifyListener(listeners: Iterable<(PlaybackEvent) -> Unit>, event: PlaybackEvent) {
            for (listener in listeners) {
                listener(event)
            }
        }
    }
}
