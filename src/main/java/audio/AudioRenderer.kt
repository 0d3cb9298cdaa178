package audio

import android.content.Context
import android.os.Handler
import codec.CodecSelector
import renderer.Renderer
import renderer.RendererListener

/** The audio renderer (stand-in), with its codec selector, event handler and listener, and sink. */
class AudioRenderer(
    @JvmField val context: Context,
    @JvmField val codecSelector: CodecSelector,
    @JvmField val eventHandler: Handler?,
    @JvmField val eventListener: RendererListener?,
    @JvmField val sink: AudioSink,
) : Renderer {
    override val trackType: Int get() = 1
}
