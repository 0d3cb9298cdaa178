package sync

/** A block run as one unit (such as a store transaction); execute returns its result. */
interface CriticalSection {
    fun execute(): Any?
}
