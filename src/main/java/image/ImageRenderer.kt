package image

import decoding.ImageDecoderFactory
import renderer.Renderer

/** The image renderer (stand-in), with its decoder factory. */
class ImageRenderer(@JvmField val decoderFactory: ImageDecoderFactory) : Renderer {
    override val trackType: Int get() = 4
}
