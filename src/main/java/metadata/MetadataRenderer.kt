package metadata

import android.os.Looper
import renderer.Renderer
import renderer.RendererListener

/** The metadata renderer (stand-in), with its listener and the looper its output goes to. */
class MetadataRenderer(@JvmField val listener: RendererListener?, @JvmField val looper: Looper) : Renderer {
    override val trackType: Int get() = 5
}
