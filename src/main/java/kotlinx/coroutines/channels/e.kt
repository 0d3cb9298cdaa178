package kotlinx.coroutines.channels

/** The app's name for a Channel. */
interface e<E> : Channel<E>
