package kotlinx.coroutines.channels

/** The app's Channel factory: Channel(capacity, onBufferOverflow) under its name e. */
object m {
    @JvmStatic
    fun <E> a(capacity: Int, mask: Int, onBufferOverflow: BufferOverflow): e<E> =
        object : e<E>, Channel<E> by Channel(capacity, onBufferOverflow) {}
}
