package app.send

/** Told when the data pipe's pending send is cancelled. */
interface SendCallback {
    fun onCancel()
}
