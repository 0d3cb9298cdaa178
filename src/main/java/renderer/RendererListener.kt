package renderer

import playerimpl.PlaybackEvent

/** Told a renderer's events, on the handler it was given with. */
interface RendererListener {
    fun onEvent(event: PlaybackEvent)
}
