package geometry

/** Takes a rectangle's left, top, right and bottom. */
fun interface RectConsumer {
    fun invoke(left: Int, top: Int, right: Int, bottom: Int)
}
