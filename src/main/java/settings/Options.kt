/*
 * Holds an insertion-ordered copy of the given key-value pairs plus a flag set, and DEFAULT starts
 * with both empty.
 */
package settings

class Options(
    initialValues: Map<Any, Any?>,
    private val flags: Set<Any>
) {
    private val values = LinkedHashMap<Any, Any?>()

    init {
        for ((key, value) in initialValues) {
            values[key] = value
        }
    }

    companion object {
        val DEFAULT = Options(
            emptyMap(),
            emptySet()
        )
    }
}
