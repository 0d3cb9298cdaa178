package state

/**
 * A saved state's holder: the saver's policy and setter, the key and value it is saved under with
 * the inputs (args) that keep it, the pending registration; [expired] once it has been held too
 * long (ByteRTC b_2 kind 14). [notifyChanged] counts each change that needs a new registration.
 */
class StateHolder<T> {
    @JvmField var policy: Any? = null
    @JvmField var setter: Any? = null
    @JvmField var key: String? = null
    @JvmField var value: T? = null
    @JvmField var args: Array<out Any?>? = null
    @JvmField var pending: Any? = null
    @JvmField var expired = false
    @JvmField var changes = 0

    fun notifyChanged() {
        changes++
    }
}
