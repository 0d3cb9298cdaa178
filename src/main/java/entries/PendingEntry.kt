package entries

/** A value's registration with the saved-state registry, held by a StateHolder until its key or policy changes. */
fun interface PendingEntry {
    /** Takes the registration out of the registry. */
    fun release()
}
