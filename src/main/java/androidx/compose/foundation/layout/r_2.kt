package androidx.compose.foundation.layout

/** A result callback: whether it worked and a message. */
fun interface r_2 {
    fun invoke(success: Boolean, message: String)
}
