package kotlinx.coroutines.selects

/** A select over clauses: the first clause that e() reports wins with its result; later ones are refused. */
class f<R> {
    @Volatile var selected: a_2? = null
        private set
    @Volatile var result: Any? = null
        private set

    fun e(clause: a_2, result: Any?): Boolean = synchronized(this) {
        if (selected != null) {
            false
        } else {
            selected = clause
            this.result = result
            true
        }
    }
}
