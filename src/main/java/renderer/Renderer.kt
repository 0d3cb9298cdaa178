package renderer

/** A player renderer (stand-in for the media engine's renderers): its track type. */
interface Renderer {
    val trackType: Int
}
