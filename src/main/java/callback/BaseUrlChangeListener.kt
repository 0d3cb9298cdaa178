package callback

/** Told by ApiClient.setHost after the client is reset for the new host. */
fun interface BaseUrlChangeListener {
    fun invoke(): Any?
}
