package components

/** Hands out the components registered for a class. */
interface ComponentContainer {
    fun get(type: Class<*>): Any?
}
