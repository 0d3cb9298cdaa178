package callbacks

/** Turns an Original into the Saveable form that is kept in the saved state (null: nothing to keep). */
fun interface Saver<Original, Saveable> {
    fun invoke(value: Original): Saveable?
}
