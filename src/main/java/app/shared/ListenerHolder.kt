package app.shared

/** Holds one listener or manager object, set once by its owner and read by the callbacks. */
class ListenerHolder {
    @JvmField
    var value: Any? = null
}
