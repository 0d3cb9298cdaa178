package state

/** When two values of a snapshot state count as the same (a change to an equivalent value is no change). */
fun interface SnapshotPolicy<T> {
    fun equivalent(a: T, b: T): Boolean
}
