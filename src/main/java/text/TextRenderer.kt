package text

import android.os.Looper
import renderer.Renderer
import renderer.RendererListener

/** The subtitle renderer (stand-in), with its listener and the looper its output goes to. */
class TextRenderer(@JvmField val listener: RendererListener?, @JvmField val looper: Looper) : Renderer {
    override val trackType: Int get() = 3
}
