package request

/** The response listener's pending requests. */
class RequestQueue {
    var items: MutableList<Any?> = ArrayList()
}
