package video

import renderer.Renderer

/** The video renderer (stand-in: the media engine is not rebuilt), with its settings. */
class VideoRenderer(@JvmField val builder: VideoRendererBuilder) : Renderer {
    override val trackType: Int get() = 2
}
