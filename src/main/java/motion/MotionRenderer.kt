package motion

import renderer.Renderer

/** The camera-motion renderer (stand-in). */
class MotionRenderer : Renderer {
    override val trackType: Int get() = 6
}
