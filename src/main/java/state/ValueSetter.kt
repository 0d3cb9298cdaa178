package state

/** The saver that a StateHolder keeps for its value (rememberSaveable's saver): turns the value into what is saved. */
fun interface ValueSetter<T> {
    fun save(value: T): Any?
}
