package manifest

/** A manifest that can be cut down to the given stream keys. */
interface FilterableManifest {
    fun copy(streamKeys: List<*>): Any
}
