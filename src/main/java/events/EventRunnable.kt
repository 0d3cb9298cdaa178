package events

import playerimpl.PlaybackEvent
import renderer.RendererListener
import shared.TaggedHolder

/** Hands a renderer event to the listener of a kind-19 holder (second), on the holder's handler. */
class EventRunnable(@JvmField val holder: TaggedHolder, @JvmField val event: PlaybackEvent, @JvmField val kind: Int) : Runnable {
    override fun run() {
        (holder.second as RendererListener?)?.onEvent(event)
    }
}
