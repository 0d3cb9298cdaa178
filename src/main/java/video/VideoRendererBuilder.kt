/*
 * Holds the video renderer's settings as mutable fields; apart from the required context, each
 * starts null, zero or false until the caller sets it.
 */
package video

import android.content.Context
import android.os.Handler
import codec.CodecSelector
import renderer.RendererListener

/** The video renderer's settings; built marks it used. */
class VideoRendererBuilder(@JvmField val context: Context) {
    @JvmField var codecSelector: CodecSelector? = null
    @JvmField var joiningTimeMs = 0L
    @JvmField var eventHandler: Handler? = null
    @JvmField var eventListener: RendererListener? = null
    @JvmField var maxDroppedFrames = 0
    @JvmField var built = false
}
